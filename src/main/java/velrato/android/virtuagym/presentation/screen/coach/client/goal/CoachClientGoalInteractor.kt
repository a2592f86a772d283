package velrato.android.virtuagym.presentation.screen.coach.client.goal

import javax.inject.Inject

/**
 * It has no logic of its own and only nests the goal type.
 */
class CoachClientGoalInteractor @Inject constructor() {
    /** A client's goal, e.g. a target weight by a date. */
    class CoachClientGoal(val type: String, val value: Double, val deadline: Long?)
}
