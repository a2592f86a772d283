package velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view

import velrato.android.virtuagym.presentation.base.FitnessBaseActivity

/** Lets a coach pick the club to coach in (started for result, request code 27). */
class CoachClubSwitcherActivity : FitnessBaseActivity()
