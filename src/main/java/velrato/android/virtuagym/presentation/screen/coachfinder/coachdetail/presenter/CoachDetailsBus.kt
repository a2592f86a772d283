package velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.presenter

import javax.inject.Inject

/** Event bus of the coach detail screen; the profile header card only holds it. */
class CoachDetailsBus @Inject constructor()
