/*
 * The plan header row of the workout detail list, holding the plan with its equipment, muscle
 * groups, duration text and activity count.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView

class WorkoutDetailHeaderItem(
    val plan: PlanDefinition,
    val equipment: String,
    val muscleGroups: List<MuscleGroupsView.MuscleGroupItem>,
    val durationText: String,
    val activityCount: Int,
) : ListItem {
    /**
     * Long.MAX_VALUE is this item's fixed id; day headers count down from just below it.
     */
    override val uniqueId get() = Long.MAX_VALUE
    override val viewType get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 10
    }
}
