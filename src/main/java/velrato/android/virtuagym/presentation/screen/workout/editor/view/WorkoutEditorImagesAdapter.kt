/*
 * An adapter with exactly one cell, a "+" TextView. Its clicks go to a
 * HomeCommunityClickDispatcher built with the adapter, and the Presenter passed in supplies
 * onAddImageClicked.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

/** The workout's image strip; its one cell so far adds an image. */
class WorkoutEditorImagesAdapter(val presenter: Presenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = 1

    /**
     * The anonymous subclass is needed because RecyclerView.ViewHolder is abstract. viewType is
     * ignored because there is only one kind of cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        TextView(parent.context).apply {
            text = "+"
            setOnClickListener(HomeCommunityClickDispatcher(this@WorkoutEditorImagesAdapter, 24))
        }) {}

    /**
     * Nothing to bind: the cell's text and listener are fixed when it is created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    interface Presenter {
        fun onAddImageClicked()
    }
}
