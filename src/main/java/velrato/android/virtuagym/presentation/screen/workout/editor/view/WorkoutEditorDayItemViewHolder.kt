/*
 * Holder for one day row of the workout editor. item holds the day number set by the bind lambda,
 * and row clicks go to a HomeCommunityClickDispatcher built with this holder.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus

class WorkoutEditorDayItemViewHolder(itemView: View, val bus: WorkoutEditorBus) : RecyclerView.ViewHolder(itemView) {
    lateinit var item: Any

    init {
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 23))
    }
}
