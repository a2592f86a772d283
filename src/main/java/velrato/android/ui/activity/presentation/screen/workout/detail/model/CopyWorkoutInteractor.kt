/*
 * Copies a workout plan and its template activities in one Rx chain. The plan is loaded and stored
 * again without ids, and the stored copy's local id is then used to clone the source plan's
 * activities onto it. A CopyPlanAndActivitiesAndInsert instance carries the plan between the
 * steps, and the chain ends by casting the last step's value to PlanDefinition.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

class CopyWorkoutInteractor @Inject constructor() {

    @Inject lateinit var planDefinitionRepository: PlanDefinitionRepository
    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /** State of one copy run: the plan definition being copied, replaced by the stored copy once inserted. */
    class CopyPlanAndActivitiesAndInsert {
        lateinit var planDefinition: PlanDefinition
    }

    /** Stores a copy of the plan (a new local plan without server id) with its template activities; emits the copy. */
    fun copy(planDefinitionLocalId: Long): Single<PlanDefinition> {
        // A fresh holder for each call, so parallel copies do not share state.
        val copyAndInsert = CopyPlanAndActivitiesAndInsert()
        // findById's result is forced non-null with !! and then changed in place, with localId and
        // remoteId cleared before the insert. The third step reads copyAndInsert.planDefinition,
        // which is lateinit, so the map step before it must have set it or the read throws.
        return planDefinitionRepository.findById(planDefinitionLocalId)
            .flatMap { plan -> planDefinitionRepository.insert(plan!!.apply { localId = null; remoteId = null }) }
            .map(CopyWorkoutFunc(copyAndInsert, 1))
            .flatMap { copyActivities(planDefinitionLocalId, copyAndInsert.planDefinition.localId!!) }
            .map(CopyWorkoutFunc(copyAndInsert, 0))
            .map { it as PlanDefinition }
    }

    private fun copyActivities(fromPlanId: Long, toPlanId: Long): Single<List<Long>> {
        // Matches only the source plan's template activities: those tied to no plan instance and
        // not marked deleted.
        val query = SqlQueryBuilder().from(ActivityTable.TABLE).where(ActivityTable.PLAN_ID).isEqualTo(fromPlanId)
            .and(ActivityTable.PLAN_INSTANCE_ID).isNull().and(ActivityTable.DELETED).isEqualTo(0).build()
        val activities = SelectDatabaseOperation(query).execute().mapToList<Activity>(activityDataMapper)
        // Each loaded activity loses its ids, moves to the new plan and is marked dirty; then all
        // of them are inserted together.
        return activityDataMapper.insertAll(activities.onEach { it.localId = null; it.remoteId = null; it.planId = toPlanId; it.isDirty = true })
    }
}
