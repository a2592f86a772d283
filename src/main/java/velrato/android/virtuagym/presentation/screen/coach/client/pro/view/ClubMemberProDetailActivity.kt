package velrato.android.virtuagym.presentation.screen.coach.client.pro.view

import velrato.android.virtuagym.presentation.base.FitnessBaseActivity

/** A club member's Pro membership details; the member is [EXTRA_CLUB_MEMBER_ID] (Long). */
class ClubMemberProDetailActivity : FitnessBaseActivity() {
    companion object {
        /**
         * The member id is passed under this key as a Long.
         */
        const val EXTRA_CLUB_MEMBER_ID = "extra_club_member_id"
    }
}
