package velrato.android.ui.activity.presentation.screen.activity.history.view.graph

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** A bar of the activity history graph; a tap posts its position on ActivityHistoryBus. */
class ActivityHistoryGraphItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The history screen selects this position in both graph and list, so both must hold the same
     * items.
     */
    class GraphItemClicked(val position: Int)

    init {
        view.setOnClickListener(DispatchingOnClickListener(this, 2))
    }
}
