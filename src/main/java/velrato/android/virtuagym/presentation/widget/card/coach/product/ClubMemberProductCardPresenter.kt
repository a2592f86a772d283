/*
 * Loads the selected club member's credits and pro status together and pushes them into its View,
 * which must be set, and be an android View, before loadData. The status JSON picks one of four
 * displays and decides whether the pro account entry is clickable. The click callbacks only
 * forward to the view.
 */
package velrato.android.virtuagym.presentation.widget.card.coach.product

import org.json.JSONObject
import rx.Single
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.UIExtensionsUtils
import javax.inject.Inject

/** The selected client's credits and pro account status. */
class ClubMemberProductCardPresenter @Inject constructor() {

    @Inject lateinit var requester: CoachRequester

    lateinit var view: View

    fun loadData() {
        // Without a signed-in user the card stays hidden.
        if (!view.hasUserId()) return
        UIExtensionsUtils.show(view as android.view.View)
        view.showLoader()
        val memberId = CoachClientRepository.getSelectedMemberId()
        // zip emits only when both requests succeed. If either fails, only the error state is
        // shown.
        val load = Single.zip(requester.getCredits(memberId), requester.getProStatus(memberId)) { credits, pro -> credits to pro }
        RxJavaExtensionsUtils.applySchedulers(load).subscribe({ (credits, pro) ->
            view.showCredits(credits)
            showProStatus(pro)
        }, { view.showError() })
    }

    private fun showProStatus(pro: JSONObject) {
        // start and end are epoch seconds, 0 when the key is missing. start is multiplied by 1000
        // to compare it with the clock's milliseconds.
        val start = pro.optLong("start")
        val end = pro.optLong("end")
        // The cases are checked in order. An active status with start 0 and end 0 ends in
        // showActiveStatus, and a future start wins over any end.
        when {
            // return skips enableProAccountClick, so only an inactive status leaves the entry
            // disabled.
            !pro.optBoolean("active") -> return view.run { showInactiveStatus(); disableProAccountClick() }
            start * 1000 > System.currentTimeMillis() -> view.showActiveFrom(Timestamp.Factory.fromSeconds(start))
            end > 0 -> view.showActiveUntil(Timestamp.Factory.fromSeconds(end))
            else -> view.showActiveStatus()
        }
        view.enableProAccountClick()
    }

    fun onCreditClick(credit: ClubMemberCredit) = view.openCreditDetail(credit)

    /**
     * The member id is read again at click time.
     */
    fun onProAccountClicked() = view.openProDetail(CoachClientRepository.getSelectedMemberId())

    interface View {
        fun enableProAccountClick()
        fun disableProAccountClick()
        fun showInactiveStatus()
        fun showActiveFrom(startDate: Timestamp)
        fun showActiveUntil(endDate: Timestamp)
        fun showActiveStatus()
        fun hasUserId(): Boolean
        fun showLoader()
        fun showError()
        fun showCredits(credits: List<ClubMemberCredit>)
        fun openCreditDetail(credit: ClubMemberCredit)
        fun openProDetail(clubMemberId: Long)
    }
}
