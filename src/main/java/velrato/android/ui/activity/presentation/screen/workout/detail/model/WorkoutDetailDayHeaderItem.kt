package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.common.domain.conversion.Duration
import velrato.android.common.presentation.adapter.ListItem

/**
 * Header row of one plan day. View type 11 sits between the workout header (10) and activity rows
 * (12).
 */
class WorkoutDetailDayHeaderItem(
    val dayNumber: Int,
    val notes: String?,
    val activityCount: Int,
    val duration: Duration,
) : ListItem {
    // Counts down from Long.MAX_VALUE - 1 so day headers never share an id with activities or the header.
    override val uniqueId get() = Long.MAX_VALUE - dayNumber
    override val viewType get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 11
    }
}
