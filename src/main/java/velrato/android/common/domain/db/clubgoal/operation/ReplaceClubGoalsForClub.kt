/*
 * Swaps the shared club goal list for a new one, off the caller's thread when subscribed.
 */
package velrato.android.common.domain.db.clubgoal.operation

import rx.Single
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.model.goal.Goal

/** Replaces the club goals with [goals]; emits how many are kept. */
class ReplaceClubGoalsForClub(private val goals: List<*>) {
    fun execute(): Single<Int> = Single.fromCallable {
        // Holding the list's lock makes clear, add and count one step for other code that locks
        // it.
        synchronized(ClubGoalDataMapper.goals) {
            ClubGoalDataMapper.goals.clear()
            // Non-Goal items are dropped, so the count can be below goals.size.
            ClubGoalDataMapper.goals.addAll(goals.filterIsInstance<Goal>())
            ClubGoalDataMapper.goals.size
        }
    }
}
