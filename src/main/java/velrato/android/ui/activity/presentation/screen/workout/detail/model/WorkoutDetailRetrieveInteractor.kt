/*
 * Loads a plan definition, the user's goals and the plan's activity items, and turns them into the
 * rows of the workout detail list. Single.zip waits for all three sources, then CreateItems builds
 * the list. CreateItems puts the matching goal onto the definition and adds one summary header.
 * After that it adds, for each plan day, a day header followed by that day's items, and lets the
 * grouper combine linked activities. The injected fields must be set before retrieve is called.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import android.text.TextUtils
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.activity.ActivityDurationCalculator
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.LinkedActivitiesListItemGrouper
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import rx.Single
import rx.functions.Func3
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WorkoutDetailRetrieveInteractor @Inject constructor() {

    @Inject lateinit var planDefinitionRepository: PlanDefinitionRepository
    @Inject lateinit var headerItemMapper: WorkoutDetailHeaderItemMapper
    @Inject lateinit var activityItemRepository: WorkoutDetailActivityItemRepository
    @Inject lateinit var linkedActivitiesListItemGrouper: LinkedActivitiesListItemGrouper
    @Inject lateinit var goalRetrieveInteractor: GoalRetrieveInteractor

    /** The stored plan's detail list; emits null when there is no such plan. */
    fun retrieve(planDefinitionLocalId: Long): Single<Result?> = Single.zip(
        planDefinitionRepository.findById(planDefinitionLocalId),
        Single.fromCallable { GoalRetrieveInteractor.mapGoals(goalRetrieveInteractor, emptyList<Goal>()) },
        activityItemRepository.getItems(planDefinitionLocalId),
        CreateItems(),
    )

    /**
     * hasMultipleDays is true only when the activity items span at least two distinct day indices.
     */
    class Result(val planDefinition: PlanDefinition, daysCount: Int, items: ArrayList<ListItem>) {
        val items: List<ListItem> = items
        val title: String = planDefinition.name
        val hasMultipleDays = daysCount > 1
    }

    /**
     * Inner, so it can reach the outer instance's injected mapper and grouper.
     */
    inner class CreateItems : Func3<PlanDefinition?, List<Goal>, List<WorkoutDetailActivityItem>, Result?> {
        override fun call(planDefinition: PlanDefinition?, goals: List<Goal>, activityItems: List<WorkoutDetailActivityItem>): Result? {
            if (planDefinition == null) return null

            // Replaces the definition's goal with the retrieved goal of the same id, changing the
            // passed object. If none matches, the existing goal stays.
            val planGoal = goals.find { it.id == planDefinition.goal.id }
            if (planGoal != null) {
                planDefinition.goal = planGoal
            }

            val headerItems = mutableListOf<ListItem>()
            // Counts distinct day indices: items on days 0, 0 and 2 give 2.
            val daysCount = activityItems.map { it.dayIndex }.toHashSet().size

            val equipment = if (TextUtils.isEmpty(planDefinition.equipment)) {
                headerItemMapper.resourceRetriever.getString(R.string.workouts_no_equipment)
            } else {
                planDefinition.equipment!!
            }

            val muscleGroupItems = activityItems.map {
                // Each muscle group entry carries its activity's duration in seconds. The flag
                // passed here differs from the one used for the per-day sums below.
                val activityDurationInSeconds = ActivityDurationCalculator.forActivity(it.activityDefinition, it.activity, false).inSeconds()
                MuscleGroupsView.MuscleGroupItem(it.primaryMuscleGroups, it.secondaryMuscleGroups, activityDurationInSeconds)
            }

            val duration = Duration(planDefinition.durationInSeconds, TimeUnit.SECONDS)
            var minutes = duration.inMinutes()
            // Example: 37 minutes has remainder 2 and becomes 40, 35 stays 35, and 15 minutes or
            // less is left unrounded.
            if (minutes > 15) {
                // Round longer workouts up to a multiple of five minutes
                val remainder = minutes % 5
                minutes = minutes - remainder + if (remainder == 0) 0 else 5
            }
            // Writes the rounded minutes back into the same Duration before it is formatted.
            duration.set(minutes.toLong(), TimeUnit.MINUTES)
            var durationText = headerItemMapper.durationFormatter.format(duration, DurationFormatter.DurationFormat.SHORT, TimeUnit.MINUTES)
            // Adds a second line saying how many days the duration is spread over, using the
            // plural resource.
            if (daysCount > 1) {
                durationText += String.format(
                    "\n%s %s",
                    headerItemMapper.resourceRetriever.getString(R.string.workout_duration_distributed_over),
                    headerItemMapper.resourceRetriever.getQuantityString(R.plurals.day_plural, daysCount, daysCount)
                )
            }
            val totalNumberOfActivities = activityItems.sumBy { it.activityCount }
            headerItems.add(WorkoutDetailHeaderItem(planDefinition, equipment, muscleGroupItems, durationText, totalNumberOfActivities))

            val groupedItems = mutableListOf<ListItem>()
            val dayActivities = activityItems.groupBy { it.dayIndex }
            var dayNumber = 0
            // groupBy keeps the order in which day indices first appear. dayNumber counts
            // displayed days from 1 whatever gaps the indices have, so indices 0 and 3 become days
            // 1 and 2.
            for ((originalDayIndex, activities) in dayActivities) {
                dayNumber++

                val notes = planDefinition.dayNotes.getOrNull(originalDayIndex)
                val numberOfActivities = activities.sumBy { it.activityCount }
                val durationInSeconds = activities.map {
                    ActivityDurationCalculator.forActivity(it.activityDefinition, it.activity, true).inSeconds()
                }.sum()
                groupedItems.add(WorkoutDetailDayHeaderItem(dayNumber, notes, numberOfActivities, Duration(durationInSeconds.toLong(), TimeUnit.SECONDS)))
                groupedItems.addAll(activities)
            }

            headerItems.addAll(groupedItems)
            // The predicate tells the grouper which rows are activity items. The header rows sit
            // in the same list in display order.
            val items = linkedActivitiesListItemGrouper.group(headerItems) { it is WorkoutDetailActivityItem }

            return Result(planDefinition, daysCount, items)
        }
    }
}
