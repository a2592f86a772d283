/*
 * A list row for one activity of a plan day, keyed by id and drawn with view type 12. Its linkId
 * lets LinkedActivitiesListItemGrouper keep linked activities together.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.diary.day.model.LinkedActivitiesListItemGrouper

/** An activity of a workout plan day; [activityCount] counts the activities this row stands for. */
class WorkoutDetailActivityItem(
    val id: Long,
    val dayIndex: Int,
    val activityDefinition: ActivityDefinition?,
    val activity: Activity?,
    val primaryMuscleGroups: List<String>,
    val secondaryMuscleGroups: List<String>,
    val activityCount: Int = 1,
    override val linkId: Long? = null,
) : ListItem, LinkedActivitiesListItemGrouper.Linkable {
    override val uniqueId get() = id
    override val viewType get() = VIEW_TYPE

    companion object {
        /**
         * Differs from the header (10) and the day header (11).
         */
        const val VIEW_TYPE = 12
    }
}
