/*
 * Shows one club member's credit: its current amount, buttons to raise or lower it, a valid-until
 * date, notes and a history list. The presenter drives it through the View interface: the activity
 * forwards clicks to the presenter and the presenter calls back into the show/hide and get methods
 * here. In onCreate, layout and injection come first, so views and injected fields exist before
 * the presenter is attached. The save item's visibility is kept in a field that
 * onPrepareOptionsMenu reads after each invalidateOptionsMenu. The list's top padding depends on
 * which fields are shown, and the last call that sets it wins.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.domain.conversion.DimensionConverter
import velrato.android.common.extensions.applyNavigationBarInset
import velrato.android.common.extensions.applyStatusBarInset
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.invisible
import velrato.android.common.extensions.showBottomSheet
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.bottomsheet.monthcalendar.MonthCalendarSetup
import velrato.android.common.presentation.widget.dialog.DialogFactory
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.ui.activity.presentation.widget.monthcalendar.MonthCalendarBottomSheetFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.presenter.ClubMemberCreditDetailPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import kotlinx.android.synthetic.main.activity_club_member_credit_detail.*
import java.text.DateFormat
import java.util.Calendar
import javax.inject.Inject

class ClubMemberCreditDetailActivity : FitnessBaseActivity(), ClubMemberCreditDetailPresenter.View {

    companion object

    @Inject
    lateinit var dialogFactory: DialogFactory

    @Inject
    lateinit var accent: AccentColor

    @Inject
    lateinit var presenter: ClubMemberCreditDetailPresenter

    @Inject
    lateinit var keyboardController: SoftKeyboardController

    @Inject
    lateinit var dimensionConverter: DimensionConverter

    @Inject
    lateinit var context: Context

    /**
     * Read by onPrepareOptionsMenu; starting false keeps the save item hidden until the presenter
     * calls enableSaveMenu.
     */
    private var saveMenuVisible = false

    /**
     * Holds the dialog most recently created by showLoading so hideLoading can dismiss it; before
     * the first showLoading it is null and hideLoading does nothing.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Top paddings in dp, converted to pixels in applyListTopPadding; for example,
     * validUntilTopPadding is 336 + 68 = 404 dp.
     */
    private val notesTopPadding = 178f + 68f
    private val indicatorDownTopPadding = 274f + 68f
    private val validUntilTopPadding = 336f + 68f
    private val unlimitedTopPadding = 228f + 68f

    /**
     * Built once with the activity; showHistory swaps its items.
     */
    private val historyAdapter = ClubMemberCreditHistoryItemAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_club_member_credit_detail)
        // Injection runs before any listener or the presenter can touch the injected fields.
        Injector.getActivityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        toolbar.applyStatusBarInset()
        setSystemUI(BaseActivity.SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        decrease_button.setOnClickListener { presenter.onDecreaseClicked() }
        increase_button.setOnClickListener { presenter.onIncreaseClicked() }

        val borderColor = ContextCompat.getColor(context, R.color.fg_text_disabled)
        ViewCompat.setBackgroundTintList(notes, ColorStateList.valueOf(borderColor))

        val disabledBorderColor = ContextCompat.getColor(context, R.color.fg_text_disabled)
        ViewCompat.setBackgroundTintList(valid_until, ColorStateList.valueOf(disabledBorderColor))
        // Both a click and gaining focus open the picker, so the tap that first focuses the field
        // also opens it.
        valid_until.setOnClickListener { presenter.onValidUntilClicked() }
        valid_until.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) presenter.onValidUntilClicked()
        }

        list.layoutManager = LinearLayoutManager(this)
        list.adapter = historyAdapter
        list.setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top part moves along with the first history item; with no rows it stays.
                val firstChild = recyclerView.getChildAt(0) ?: return
                val firstChildY = firstChild.y
                // The offset is the first row's y minus the list's top padding: a row resting at
                // the padding gives 0, and a row scrolled 50 px past it gives -50.
                top_part.translationY = firstChildY - list.paddingTop
            }
        })
        list.applyNavigationBarInset()

        // Attached last because the presenter may call back right away into views and injected
        // fields set up above.
        presenter.attach(this)
    }

    /**
     * Converts dp to pixels and replaces only the top padding, then jumps to the first row so the
     * list starts from the new offset.
     */
    private fun applyListTopPadding(topPadding: Float) {
        list.setPadding(0, dimensionConverter.dpToPx(topPadding), 0, 0)
        root.invalidate()
        list.scrollToPosition(0)
    }

    override fun showAmountButtons() {
        increase_button.visible()
        decrease_button.visible()
    }

    override fun hideAmountButtons() {
        increase_button.invisible()
        decrease_button.invisible()
    }

    /**
     * Besides showing the indicator, moves the list down to 274 + 68 = 342 dp.
     */
    override fun showIndicatorDown() {
        indicator_down.visible()
        applyListTopPadding(indicatorDownTopPadding)
    }

    override fun hideIndicatorDown() {
        indicator_down.invisible()
    }

    override fun hideKeyboard() {
        keyboardController.hideKeyboard(constraint_layout.windowToken)
    }

    /**
     * Offers days from the active day up to now; the chosen day is written to presenter.validUntil
     * and shown in the field, formatted with the date format the presenter's view supplies.
     */
    override fun showDatePicker(activeCalendarDay: Calendar) {
        val startCalendarDay = Timestamp.Factory.fromCalendar(activeCalendarDay)
        val endCalendarDay = Timestamp.Factory.now()
        val setup = MonthCalendarSetup(startCalendarDay, endCalendarDay, 4)
        val calendarFragment =
                MonthCalendarBottomSheetFragment.newInstance(setup) { date ->
                    val selectedDay = date.toCalendar()
                    presenter.validUntil = selectedDay
                    val view = presenter.view
                    view.setValidUntilText(view.getDateFormat()?.format(selectedDay.time))
                }
        calendarFragment.showBottomSheet(root)
    }

    override fun showIndicatorUp() {
        indicator_up.visible()
    }

    override fun hideIndicatorUp() {
        indicator_up.invisible()
    }

    override fun showCancelButton() {
        displayCancel(toolbar)
    }

    override fun showBackArrow() {
        displayBackArrow(toolbar)
    }

    /**
     * The list becomes INVISIBLE rather than GONE, so it keeps its space in the layout while the
     * message shows.
     */
    override fun showMessage(message: String) {
        this.message.text = message
        this.message.visible()
        list.visibility = View.INVISIBLE
        loader.gone()
    }

    /**
     * A new dialog on each call, tinted with the accent colour; it cannot be cancelled, so it
     * stays up until hideLoading.
     */
    override fun showLoading() {
        val dialog = LoadingDialog(this, R.string.club_member_credit_loading)
        loadingDialog = dialog
        dialog.color = accent.getColor()
        loadingDialog?.setCancelable(false)
        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun enableSaveMenu() {
        saveMenuVisible = true
        invalidateOptionsMenu()
    }

    override fun disableSaveMenu() {
        saveMenuVisible = false
        invalidateOptionsMenu()
    }

    /**
     * Green-or-red style comes from the increase colour resource; the amount is inserted into a
     * format string resource.
     */
    override fun showIncreaseAmount(amount: Int) {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.credit_modification_increase))
        amount_info.text = getString(R.string.club_member_credit_increase, amount)
    }

    override fun showDecreaseAmount(amount: Int) {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.credit_modification_decrease))
        amount_info.text = getString(R.string.club_member_credit_decrease, amount)
    }

    /**
     * Resets the label to the neutral secondary colour with no number.
     */
    override fun showCurrentAmount() {
        amount_info.setTextColor(ContextCompat.getColor(context, R.color.fg_text_secondary))
        amount_info.text = getString(R.string.club_member_credit_current)
    }

    override fun setAmountText(value: Int) {
        amount.text = value.toString()
    }

    override fun setValidUntilText(text: String?) {
        valid_until.setText(text)
    }

    /**
     * Returns an empty string when the field has no text.
     */
    override fun getNotesText(): String {
        return notes.text?.toString() ?: ""
    }

    override fun getClubMemberCredit(): ClubMemberCredit {
        // The intent must carry a ClubMemberCredit under this key; otherwise the cast throws.
        return intent.getSerializableExtra("extra_club_member_credit") as ClubMemberCredit
    }

    override fun getDateFormat(): DateFormat {
        // Uses the platform's date format for the device's locale and settings.
        return android.text.format.DateFormat.getDateFormat(this)
    }

    override fun showSaveError() {
        dialogFactory.createMessageDialog(R.string.general_save_error).show()
    }

    override fun showNotesField() {
        notes_container.visible()
    }

    /**
     * Hiding the notes moves the list to 178 + 68 = 246 dp.
     */
    override fun hideNotesField() {
        notes_container.gone()
        applyListTopPadding(notesTopPadding)
    }

    /**
     * Showing the field moves the list to 404 dp.
     */
    override fun showValidUntilField() {
        valid_until_container.visible()
        applyListTopPadding(validUntilTopPadding)
    }

    override fun hideValidUntilField() {
        valid_until_container.gone()
    }

    override fun showTitle(title: String) {
        // The activity's title is applied to the action bar after onCreate, so the credit's name goes there.
        setTitle(title)
    }

    override fun showLimitedCardContent() {
        card_content_limited.visible()
        card_content_unlimited.gone()
    }

    /**
     * The unlimited card moves the list to 228 + 68 = 296 dp.
     */
    override fun showUnlimitedCardContent() {
        card_content_unlimited.visible()
        card_content_limited.gone()
        applyListTopPadding(unlimitedTopPadding)
    }

    /**
     * Replaces all items and refreshes the whole list, then shows the list in place of the message
     * and loader.
     */
    override fun showHistory(history: List<ClubMemberCreditHistoryItem>) {
        historyAdapter.items = history
        historyAdapter.notifyDataSetChanged()
        message.gone()
        list.visible()
        loader.gone()
    }

    /**
     * Reuses the message view with the no-history text and hides the list.
     */
    override fun showEmptyHistory() {
        message.text = getString(R.string.club_member_credit_history_none)
        message.visible()
        list.invisible()
        loader.gone()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu is inflated into the toolbar; whether the save item shows is decided in
        // onPrepareOptionsMenu.
        toolbar.inflateMenu(R.menu.menu_save)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the save item is handled; every selection returns false.
        when (item.itemId) {
            R.id.menu_save ->
                presenter.onSaveClicked()
        }
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs after each invalidateOptionsMenu from enableSaveMenu or disableSaveMenu, applying
        // the current flag.
        menu.findItem(R.id.menu_save).isVisible = saveMenuVisible
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back to this screen logs it again.
        presenter.analyticsInteractor.trackScreen(AnalyticsScreen.CLIENT_CREDIT_DETAIL)
    }
}
