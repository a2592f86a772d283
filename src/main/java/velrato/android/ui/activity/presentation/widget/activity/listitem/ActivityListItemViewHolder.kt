/*
 * Keeps a row's item and its click listener, which callers set after construction; a click on the
 * row view goes to a DispatchingOnClickListener built with this holder.
 */
package velrato.android.ui.activity.presentation.widget.activity.listitem

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** Row of an activity list; a tap hands its [item] to [onItemClickedListener]. */
class ActivityListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    interface OnItemClickedListener {
        fun onItemClicked(item: ListItem)
    }

    var onItemClickedListener: OnItemClickedListener? = null
    var item: ListItem? = null

    init {
        view.setOnClickListener(DispatchingOnClickListener(this, 5))
    }
}
