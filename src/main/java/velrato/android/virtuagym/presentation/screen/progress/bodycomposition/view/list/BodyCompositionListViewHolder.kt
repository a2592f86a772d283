/*
 * Holds one list row with its item and a listener, and passes row clicks to the shared dispatcher
 * as action 12 with this holder as owner. Listener.onItemClicked receives the item.
 */
package velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class BodyCompositionListViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by the adapter's bind step; reading it before the first bind throws.
     */
    lateinit var item: Any

    init {
        // Set once per holder, and the holder's current item changes on each bind.
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 12))
    }

    interface Listener {
        fun onItemClicked(item: Any)
    }
}
