package velrato.android.common.domain.model.goal

import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import javax.inject.Inject

class GoalRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var clubGoalDataMapper: ClubGoalDataMapper

    companion object {
        /** The goals in [list], or the club's goals when the list holds none. */
        fun mapGoals(interactor: GoalRetrieveInteractor, list: List<*>): List<Goal> =
            list.filterIsInstance<Goal>().ifEmpty { interactor.clubGoalDataMapper.getGoals() }
    }
}
