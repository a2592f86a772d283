package velrato.android.virtuagym.presentation.widget.card.coach.product

import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ClubMemberProductCardPresenter @Inject constructor() {

    lateinit var view: View

    fun loadData() {
        if (!view.hasUserId()) {
            view.showError()
            return
        }
        view.showLoader()
        TODO("see the issue on club member products")
    }

    fun onCreditClick(credit: ClubMemberCredit) = view.openCreditDetail(credit)

    fun onProAccountClicked() = view.openProDetail(VelratoAppBase.prefs.getLong("member.member_id", 0L))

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
