/*
 * Handles a tap on a workout history row in one of two modes, fixed at construction by the order
 * of the constructor arguments. Mode 0 forwards the row's item to the view holder's delete
 * listener. Mode 1 navigates to a day: past items go to their own day, and anything dated today or
 * later goes to the current time.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.view.View
import velrato.android.common.data.unit.Timestamp
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem

class WorkoutHistoryItemClickHandler : View.OnClickListener {

    val mode: Int
    val item: WorkoutHistoryItem
    val viewHolder: WorkoutHistoryItemViewHolder

    /**
     * Passing the view holder first selects mode 0, the delete action.
     */
    constructor(viewHolder: WorkoutHistoryItemViewHolder, item: WorkoutHistoryItem) {
        this.mode = 0
        this.viewHolder = viewHolder
        this.item = item
    }

    /**
     * Passing the item first selects mode 1, the day navigation.
     */
    constructor(item: WorkoutHistoryItem, viewHolder: WorkoutHistoryItemViewHolder) {
        this.mode = 1
        this.item = item
        this.viewHolder = viewHolder
    }

    override fun onClick(view: View?) {
        when (this.mode) {
            0 -> {
                // The !! throws if the view holder has no delete listener set when the row is
                // tapped.
                viewHolder.onItemDeleteClickListener!!.onItemDeleteClicked(this.item)
            }
            1 -> {
                // This is midnight at the start of today. An item dated yesterday at 18:00 is
                // before it and opens its own day, while one dated today at 09:00 is not and opens
                // now.
                val startOfToday = Timestamp.Factory.now().withTime(0, 0, 0)
                if (this.item.date.isBefore(startOfToday)) {
                    this.viewHolder.navigator.navigateToDay(this.item.day, null)
                } else {
                    this.viewHolder.navigator.navigateToDay(Timestamp.Factory.now(), null)
                }
            }
        }
    }
}
