package velrato.android.common.domain.db.clubgoal

import velrato.android.common.domain.model.goal.Goal
import javax.inject.Inject

/** Keeps the club's goals (the choices a member picks a personal goal from). */
class ClubGoalDataMapper @Inject constructor() {
    /**
     * Returns a copy, so a later replace does not change a list already handed out.
     */
    fun getGoals(): List<Goal> = goals.toList()

    companion object {
        // Shared by all instances. ReplaceClubGoalsForClub writes it while holding this list's
        // lock.
        internal val goals = mutableListOf<Goal>()
    }
}
