/*
 * Fills a history row from a WorkoutHistoryItem and attaches two WorkoutHistoryItemClickHandler
 * instances, one to the whole row and one to the delete view, with their arguments in opposite
 * order. Both handlers get this holder, which carries navigator and onItemDeleteClickListener.
 */
package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.history.model.WorkoutHistoryItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** A history row (layout view_holder_workout_history_item): a click opens the day, the delete button reports the item. */
class WorkoutHistoryItemViewHolder(itemView: View, val navigator: Navigator) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until the owner assigns it. WorkoutHistoryActivity sets it before calling bind.
     */
    var onItemDeleteClickListener: OnItemDeleteClickListener? = null

    /**
     * Each call replaces both listeners, so a rebound holder reports its newest item.
     */
    fun bind(item: WorkoutHistoryItem) {
        itemView.findViewById<TextView>(R.id.workout_history_date).text = item.date.formatDate()
        itemView.setOnClickListener(WorkoutHistoryItemClickHandler(item, this))
        itemView.findViewById<View>(R.id.workout_history_delete).setOnClickListener(WorkoutHistoryItemClickHandler(this, item))
    }

    interface OnItemDeleteClickListener {
        fun onItemDeleteClicked(item: WorkoutHistoryItem)
    }
}
