package velrato.android.ui.activity.presentation.screen.workout.detail.model

import android.text.format.DateUtils
import velrato.android.activity_core.domain.db.activity.operation.CreatePlannedActivitiesForDay
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.logging.Logger
import java.util.ArrayList
import java.util.Calendar
import rx.Single
import rx.functions.Func1

class CreateActivitiesForDaysFunc(
    val scheduleWorkoutInteractor: ScheduleWorkoutInteractor,
    val planDefinition: PlanDefinition,
    val startDate: Timestamp,
    val endDate: Timestamp,
    val planInstance: PlanInstance,
    val selectedWeekDays: ArrayList<Int>,
    val userWeight: UserWeight,
) : Func1<List<*>, Single<*>> {

    /**
     * Walks each calendar day from start to end inclusive and assigns workout days in turn to the
     * selected weekdays, so a two day workout on Mon and Thu runs day 0, day 1, day 0 and so on.
     */
    override fun call(dayIds: List<*>): Single<*> {
        val numberOfDaysInWorkout = dayIds.size

        val createDatabaseActivitySingles = ArrayList<Single<List<Activity>>>()
        var currentWorkoutDayIndex = 0
        var shouldLoadScalingDataFromDatabase = true

        var currentDate = startDate
        // Nothing is planned when the plan has no days or no weekday is selected, which also
        // avoids a modulo by zero below.
        while (!currentDate.isAfter(endDate) && numberOfDaysInWorkout != 0 && selectedWeekDays.size > 0) {
            val calendar = currentDate.toCalendar()
            val weekday = calendar.get(Calendar.DAY_OF_WEEK)

            if (selectedWeekDays.contains(weekday)) {
                val humanReadableDayOfWeek = DateUtils.getDayOfWeekString(weekday, DateUtils.LENGTH_MEDIUM)
                Logger.d("scheduleWorkout: " + currentDate.formatDate() + ", workoutday=" + currentWorkoutDayIndex + ", weekday=" + humanReadableDayOfWeek)

                // NOTE: Scaling data is only loaded from the database during the first pass through the workout days.
                // Later passes reuse the data loaded during that first pass.
                val createPlannedActivitiesForDay = CreatePlannedActivitiesForDay(planDefinition.localId!!, currentWorkoutDayIndex, planInstance.localId!!, currentDate, userWeight, shouldLoadScalingDataFromDatabase)
                createDatabaseActivitySingles.add(createPlannedActivitiesForDay.execute())

                // Go to the next day in the workout in the next iteration, wrapping around to the beginning if necessary
                currentWorkoutDayIndex = (currentWorkoutDayIndex + 1) % numberOfDaysInWorkout

                // Once every workout day has been planned once, stop loading the scaling data from the database
                if (numberOfDaysInWorkout == 1 || currentWorkoutDayIndex == 0) {
                    shouldLoadScalingDataFromDatabase = false
                }
            }
            // Adds one day through Calendar rather than fixed milliseconds so daylight saving
            // changes do not shift the date.
            currentDate = Timestamp.fromMillis(currentDate.toCalendar().apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis)
        }

        // zipAll is skipped for an empty list and an empty activity list is returned instead;
        // otherwise the per-day activity lists are flattened in schedule order.
        return if (createDatabaseActivitySingles.isNotEmpty()) RxJavaExtensionsUtils.zipAll(createDatabaseActivitySingles).map { it.flatten() } else Single.just(ArrayList<Activity>())
    }
}
