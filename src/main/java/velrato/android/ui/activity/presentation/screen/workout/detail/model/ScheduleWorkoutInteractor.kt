package velrato.android.ui.activity.presentation.screen.workout.detail.model

import rx.Single
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import javax.inject.Inject

/**
 * Puts a workout plan in the diary: inserts a plan instance for [start]..[end], then creates the planned
 * activities of each plan day on the selected week days, cycling through the plan's days.
 */
class ScheduleWorkoutInteractor @Inject constructor() {

    /**
     * The plan instance is inserted first, and its emitted value is passed into
     * PlanActivityQueryFunc. The Single<Any?> casts only let the two steps chain, and the final
     * value is cast back to the activity list.
     */
    @Suppress("UNCHECKED_CAST")
    fun schedule(plan: PlanDefinition, start: Timestamp, end: Timestamp, weight: UserWeight, days: Set<Int>): Single<List<Activity>> =
        (InsertPlanInstanceFunc(this, plan, start, end, weight).call(null) as Single<Any?>)
            .flatMap { PlanActivityQueryFunc(this, plan, start, end, days, weight).call(it) as Single<Any?> }
            .map { it as List<Activity> }
}
