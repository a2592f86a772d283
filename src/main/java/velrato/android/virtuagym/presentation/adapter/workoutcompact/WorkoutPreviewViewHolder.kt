package velrato.android.virtuagym.presentation.adapter.workoutcompact

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** A compact workout row; a click goes to [listener], or to the workout bus when there is none. */
class WorkoutPreviewViewHolder(itemView: View, var listener: Listener? = null) : RecyclerView.ViewHolder(itemView) {

    /**
     * Null until bound; set it on every bind so that a click reports the current row.
     */
    var item: Any? = null

    init {
        itemView.setOnClickListener(DispatchingOnClickListener(this, 11))
    }

    interface Listener {
        /**
         * item may be null when nothing was bound to the holder.
         */
        fun onWorkoutClicked(item: Any?)
    }
}
