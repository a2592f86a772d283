/*
 * Given a plan instance, finds which plan days the definition's undeleted activities with no plan
 * instance belong to. It passes those day ids, together with the selected week days in week order,
 * to CreateActivitiesForDaysFunc, which builds the planned activities. The returned value is the
 * chained single that emits them.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import java.util.ArrayList
import java.util.Calendar
import rx.functions.Func1

class PlanActivityQueryFunc(val scheduleWorkoutInteractor: ScheduleWorkoutInteractor, val planDefinition: PlanDefinition, val startDate: Timestamp, val endDate: Timestamp, val selectedDays: Set<Int>, val userWeight: UserWeight) : Func1<Any?, Any?> {
    override fun call(planInstance: Any?): Any? {
        // Order the selected week days starting at the locale's first day of the week
        val firstDayOfWeek = Calendar.getInstance().firstDayOfWeek
        val orderedSelectedDays = ArrayList<Int>(7)
        for (i in 0 until 7) {
            // Maps each position onto a Calendar weekday: with firstDayOfWeek 2, i=0 gives 2 and
            // i=5 gives 7, while i=6 gives (6+2-1)%7+1 = 1, so Sunday comes last.
            val day = (i + firstDayOfWeek - 1) % 7 + 1
            if (selectedDays.contains(day)) {
                orderedSelectedDays.add(day)
            }
        }

        val planDefinitionId = planDefinition.localId!!

        val queryBuilder = SqlQueryBuilder()
        queryBuilder.select(ActivityTable.PLAN_DAY)
        queryBuilder.from(ActivityTable.TABLE)
        queryBuilder.where(ActivityTable.PLAN_ID)
        queryBuilder.isEqualTo(planDefinitionId)
        queryBuilder.and(ActivityTable.PLAN_INSTANCE_ID)
        // Only activities not yet tied to a plan instance count, and grouping by plan day leaves
        // one row per distinct day.
        queryBuilder.isNull()
        queryBuilder.and(ActivityTable.DELETED)
        queryBuilder.isEqualTo(0)
        queryBuilder.groupBy(ActivityTable.PLAN_DAY)

        return queryBuilder.build().selectDatabase().map { cursor ->
            val dayIds = ArrayList<Int>()
            while (cursor.moveToNext()) {
                dayIds.add(cursor.getInt(0))
            }
            // The cursor is closed only after every day id has been copied out.
            cursor.close()
            dayIds
        }.flatMap(CreateActivitiesForDaysFunc(scheduleWorkoutInteractor, planDefinition, startDate, endDate, planInstance as PlanInstance, orderedSelectedDays, userWeight))
    }
}
