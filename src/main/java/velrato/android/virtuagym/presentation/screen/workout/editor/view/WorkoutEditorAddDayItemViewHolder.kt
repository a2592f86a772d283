/*
 * Holder for the add-day row of the workout editor. It keeps the editor bus and passes each click
 * on its row to a HomeCommunityClickDispatcher built with itself.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus

class WorkoutEditorAddDayItemViewHolder(itemView: View, val bus: WorkoutEditorBus) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 22))
    }
}
