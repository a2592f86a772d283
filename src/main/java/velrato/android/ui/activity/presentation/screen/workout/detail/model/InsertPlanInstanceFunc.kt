/*
 * Ignores the value it receives, builds one plan instance from the definition's ids, the schedule
 * window and the user's weight value, and returns the insert operation.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.db.planinstance.operation.InsertPlanInstances
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import rx.functions.Func1

class InsertPlanInstanceFunc(val scheduleWorkoutInteractor: ScheduleWorkoutInteractor, val planDefinition: PlanDefinition, val startDate: Timestamp, val endDate: Timestamp, val userWeight: UserWeight) : Func1<Any?, Any?> {
    override fun call(value: Any?): Any {
        val planInstance = PlanInstance(null, null, planDefinition.localId, planDefinition.remoteId, startDate, endDate, userWeight.value, false, true)
        // The insert result is mapped to the instance built here, so later steps get that object,
        // not a row read back from the database.
        return InsertPlanInstances(listOf(planInstance)).execute().map { planInstance }
    }
}
