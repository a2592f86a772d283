package velrato.android.ui.activity.presentation.screen.activity.history.view.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** A row of the activity history list; a tap posts its position on ActivityHistoryBus. */
class ActivityHistoryListItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The history screen selects this position in both graph and list, so both must hold the same
     * items.
     */
    class ListItemClicked(val position: Int)

    init {
        view.setOnClickListener(DispatchingOnClickListener(this, 3))
    }
}
