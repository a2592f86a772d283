/*
 * Shows a club member's credits and pro-account status in a card, acting as the passive view for
 * ClubMemberProductCardPresenter. setupViews inflates the layout and builds the credit list. It
 * sends credit taps and pro-account taps to the injected presenter, then registers this card as
 * the presenter's view. loadData hands off to the presenter, which answers through the View
 * callbacks below. Those callbacks switch the card between loading, error and content states and
 * set the status text, and the open methods start detail activities from this view's context.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.data.Language
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.UIExtensionsUtils
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import velrato.android.virtuagym.presentation.widget.card.productscard.view.ClubMemberCreditItemAdapter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import java.text.DateFormat
import javax.inject.Inject
import kotlinx.android.synthetic.main.widget_club_member_product_card.*

class ClubMemberProductCard constructor(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs), ClubMemberProductCardPresenter.View {

    // presenter and userDetails are lateinit and filled by inject(), so reading either before
    // injection throws.
    @Inject
    lateinit var presenter: ClubMemberProductCardPresenter
    @Inject
    lateinit var userDetails: UserDetails

    lateinit var adapter: ClubMemberCreditItemAdapter

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun inject() {
        Injector.getViewComponent(this).inject(this)
    }

    override fun resetLayout() {
        // Hides the whole card view, not just individual children.
        UIExtensionsUtils.hide(this)
    }

    override fun setupViews() {
        setContentView(View.inflate(context, R.layout.widget_club_member_product_card, null))
        setTitle(resources.getString(R.string.club_member_product_card_title))

        list.layoutManager = LinearLayoutManager(context)
        // Credit taps go to the presenter rather than straight to openCreditDetail.
        adapter = ClubMemberCreditItemAdapter(object : ClubMemberCreditItemAdapter.OnClickListener {
            override fun onCreditClick(clubMemberCredit: ClubMemberCredit) {
                presenter.onCreditClick(clubMemberCredit)
            }
        })
        list.adapter = adapter

        pro_account.setOnClickListener {
            presenter.onProAccountClicked()
        }

        // By this point the list, adapter and click listeners exist, so presenter callbacks that
        // touch them find them set up.
        presenter.view = this
    }

    override fun loadData() {
        presenter.loadData()
    }

    // Only clickability changes; the listener attached in setupViews stays in place.
    override fun enableProAccountClick() {
        pro_account.isClickable = true
    }

    override fun disableProAccountClick() {
        pro_account.isClickable = false
    }

    override fun showInactiveStatus() {
        pro_account_status.text = resources.getString(R.string.pro_account_status_inactive)
        pro_account_status.setTextColor(ContextCompat.getColor(context, R.color.fg_text_secondary))
    }

    override fun showActiveFrom(startDate: Timestamp) {
        // Uses the short date style of Language.getLocale(), so the same date can read day-first
        // or month-first depending on that locale.
        val df = DateFormat.getDateInstance(DateFormat.SHORT, Language.getLocale())
        val dateString: String = df.format(startDate.date)
        pro_account_status.text = resources.getString(R.string.pro_account_status_active_from, dateString)
        pro_account_status.setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun showActiveUntil(endDate: Timestamp) {
        val df = DateFormat.getDateInstance(DateFormat.SHORT, Language.getLocale())
        val dateString: String = df.format(endDate.date)
        pro_account_status.text = resources.getString(R.string.pro_account_status_active_till, dateString)
        pro_account_status.setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun showActiveStatus() {
        pro_account_status.text = resources.getString(R.string.pro_account_status_active)
        pro_account_status.setTextColor(ContextCompat.getColor(context, R.color.positive))
    }

    override fun hasUserId(): Boolean {
        // An id of 0 counts as having no user id; any other value, including a negative one,
        // returns true.
        return userDetails.getUserId() != 0L
    }

    override fun showLoader() {
        // beginDelayedTransition animates the visibility changes below within constraint_layout.
        // INVISIBLE keeps the space of list and pro_account in the layout while the loader shows.
        TransitionManager.beginDelayedTransition(constraint_layout)
        error.visibility = View.GONE
        list.visibility = View.INVISIBLE
        pro_account.visibility = View.INVISIBLE
        loader.visibility = View.VISIBLE
    }

    override fun showError() {
        TransitionManager.beginDelayedTransition(constraint_layout)
        // The error view becomes visible while list and pro_account stay INVISIBLE, keeping their
        // space, and the loader is removed with GONE.
        error.visibility = View.VISIBLE
        list.visibility = View.INVISIBLE
        pro_account.visibility = View.INVISIBLE
        loader.visibility = View.GONE
    }

    override fun showCredits(credits: List<ClubMemberCredit>) {
        TransitionManager.beginDelayedTransition(constraint_layout)
        error.visibility = View.GONE
        // An empty credit list is GONE, so it takes no space, while pro_account is shown either
        // way.
        list.visibility = if (credits.size > 0) View.VISIBLE else View.GONE
        pro_account.visibility = View.VISIBLE
        loader.visibility = View.GONE

        // submitList runs later on the UI thread, after this method has returned.
        list.post {
            adapter.submitList(credits)
        }
    }

    override fun openCreditDetail(credit: ClubMemberCredit) {
        var intent = Intent(context, ClubMemberCreditDetailActivity::class.java)
        // The credit travels under the literal key extra_club_member_credit, and the detail
        // activity has to read it with that same key.
        intent.putExtra("extra_club_member_credit", credit)

        context.startActivity(intent)
    }

    override fun openProDetail(clubMemberId: Long) {
        val intent = Intent(context, ClubMemberProDetailActivity::class.java)
        // The member id uses the activity's own EXTRA_CLUB_MEMBER_ID constant as the key.
        intent.putExtra(ClubMemberProDetailActivity.EXTRA_CLUB_MEMBER_ID, clubMemberId)
        context.startActivity(intent)
    }
}
