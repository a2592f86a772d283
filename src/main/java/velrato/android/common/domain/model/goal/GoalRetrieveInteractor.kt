package velrato.android.common.domain.model.goal

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc

import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import javax.inject.Inject

class GoalRetrieveInteractor @Inject constructor() {

    /**
     * Field-injected. mapGoals reads it, so it must be set before retrieve is subscribed.
     */
    @Inject
    lateinit var clubGoalDataMapper: ClubGoalDataMapper

    /** The given goals, or the club's goals when there are none. */
    @Suppress("UNCHECKED_CAST")
    fun retrieve(goals: List<Goal>): Single<List<Goal>> = Single.just(goals).map(ActivityMappingFunc(this, 12)) as Single<List<Goal>>

    /**
     * Entries that are not Goal are dropped before the empty check, so a list holding only other
     * objects also falls back to the club's goals.
     */
    companion object {
        /** The goals in [list], or the club's goals when the list holds none. */
        fun mapGoals(interactor: GoalRetrieveInteractor, list: List<*>): List<Goal> =
            list.filterIsInstance<Goal>().ifEmpty { interactor.clubGoalDataMapper.getGoals() }
    }
}
