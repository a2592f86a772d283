/*
 * Drives a member credit detail screen through its View interface. attach reads the credit from
 * the view, sets up limited or unlimited content and loads the history. After that, +/- taps and
 * date picks build a pending edit that turns the save menu on or off. onSaveClicked sends the
 * change, plus the validity date for limited cards, then adopts the saved credit and resets the
 * pending state. attach must run before any other call, because view and credit are lateinit.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.presenter

import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.RxJavaExtensionsUtils
import java.util.Calendar
import javax.inject.Inject

/**
 * A member's credit card: a limited card (total > 0) has an amount the coach changes with +/-,
 * an unlimited one has none. Changes enable saving.
 */
class ClubMemberCreditDetailPresenter @Inject constructor() {

    @Inject lateinit var analyticsInteractor: AnalyticsInteractor
    @Inject lateinit var requester: CoachRequester

    lateinit var view: View
    lateinit var credit: ClubMemberCredit
    /**
     * Date picks arriving after attach mark the date as changed and recheck saving; the assignment
     * inside attach is ignored because attached is still false then.
     */
    var validUntil: Calendar = Calendar.getInstance()
        set(value) {
            field = value
            if (attached) { dateChanged = true; onChanged() }
        }

    /**
     * The pending, unsaved change to remaining; for example, remaining 5 followed by three + taps
     * shows 8 with change 3.
     */
    private var change = 0
    /**
     * False until the end of attach, so setup steps are not counted as user edits.
     */
    private var attached = false
    private var dateChanged = false

    fun attach(view: View) {
        this.view = view
        credit = view.getClubMemberCredit()
        view.showTitle(credit.name)
        view.showBackArrow()
        // A credit without a validUntil keeps the current time as the shown date.
        credit.validUntil?.let { validUntil = it.toCalendar() }
        view.setValidUntilText(view.getDateFormat()?.format(validUntil.time))
        // A total above 0 means a limited card; zero or below gets the unlimited layout.
        if (credit.total > 0) {
            view.showLimitedCardContent()
            view.showAmountButtons()
            view.setAmountText(credit.remaining)
            view.showCurrentAmount()
            view.hideIndicatorUp()
            view.hideIndicatorDown()
            view.showNotesField()
            view.showValidUntilField()
        } else {
            view.showUnlimitedCardContent()
            view.hideAmountButtons()
            view.hideNotesField()
            view.hideValidUntilField()
        }
        view.disableSaveMenu()
        loadHistory()
        // Set last so the validUntil assignment above does not enable saving.
        attached = true
    }

    fun onIncreaseClicked() = changeBy(1)

    fun onDecreaseClicked() {
        // Keeps the shown amount at 0 or above; with remaining 2 and change -2 the sum is 0, so
        // the tap is ignored.
        if (credit.remaining + change > 0) changeBy(-1)
    }

    fun onValidUntilClicked() {
        view.hideKeyboard()
        view.showDatePicker(validUntil)
    }

    /** Sends the pending change (and, for a limited card, the validity) with the notes; the answer is the new state. */
    fun onSaveClicked() {
        view.showLoading()
        // Unlimited cards send no validity date.
        val until = if (credit.total > 0) Timestamp.Factory.fromCalendar(validUntil) else null
        RxJavaExtensionsUtils.applySchedulers(requester.saveCredit(credit.id, change, until, view.getNotesText())).subscribe({ saved ->
            view.hideLoading()
            credit = saved
            // Reset before changeBy(0), which then shows the saved remaining, clears both
            // indicators and disables saving because nothing is pending.
            change = 0
            dateChanged = false
            changeBy(0)
            loadHistory()
        }, {
            view.hideLoading()
            view.showSaveError()
        })
    }

    private fun loadHistory() {
        // A failed history request shows the empty-history state, the same as an empty list.
        RxJavaExtensionsUtils.applySchedulers(requester.getCreditHistory(credit.id)).subscribe({ showHistory(it) }, { showHistory(emptyList()) })
    }

    fun showHistory(history: List<ClubMemberCreditHistoryItem>) =
        if (history.isEmpty()) view.showEmptyHistory() else view.showHistory(history)

    private fun changeBy(delta: Int) {
        change += delta
        // The shown amount is always remaining + change.
        view.setAmountText(credit.remaining + change)
        when {
            change > 0 -> { view.showIncreaseAmount(change); view.showIndicatorUp(); view.hideIndicatorDown() }
            // The decrease is passed as a positive number; change -3 shows a decrease of 3.
            change < 0 -> { view.showDecreaseAmount(-change); view.showIndicatorDown(); view.hideIndicatorUp() }
            else -> { view.showCurrentAmount(); view.hideIndicatorUp(); view.hideIndicatorDown() }
        }
        onChanged()
    }

    // Saving is offered only while the amount or the validity differs from the stored credit.
    private fun onChanged() {
        // Returning the Unit from disableSaveMenu ends the method before saving is enabled.
        if (change == 0 && !dateChanged) return view.disableSaveMenu()
        view.enableSaveMenu()
        view.showCancelButton()
    }

    interface View {
        fun showAmountButtons()
        fun hideAmountButtons()
        fun showIndicatorDown()
        fun hideIndicatorDown()
        fun hideKeyboard()
        fun showDatePicker(activeCalendarDay: Calendar)
        fun showIndicatorUp()
        fun hideIndicatorUp()
        fun showCancelButton()
        fun showBackArrow()
        fun showMessage(message: String)
        fun showLoading()
        fun hideLoading()
        fun enableSaveMenu()
        fun disableSaveMenu()
        fun showIncreaseAmount(amount: Int)
        fun showDecreaseAmount(amount: Int)
        fun showCurrentAmount()
        fun setAmountText(value: Int)
        fun setValidUntilText(text: String?)
        fun getNotesText(): String
        fun getClubMemberCredit(): ClubMemberCredit
        fun getDateFormat(): java.text.DateFormat?
        fun showSaveError()
        fun showNotesField()
        fun hideNotesField()
        fun showValidUntilField()
        fun hideValidUntilField()
        fun showTitle(title: String)
        fun showLimitedCardContent()
        fun showUnlimitedCardContent()
        fun showHistory(history: List<ClubMemberCreditHistoryItem>)
        fun showEmptyHistory()
    }
}
