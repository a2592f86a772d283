/*
 * Holds a search header row and its Item, and passes row clicks to the shared dispatcher as action
 * 15 with this holder as owner. The listener receives onHeaderClicked.
 */
package velrato.android.virtuagym.presentation.screen.search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class ExploreSearchHeaderItemViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set in onBindViewHolder before the row can be clicked.
     */
    lateinit var item: Item

    init {
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 15))
    }

    /**
     * data carries the header kind from the search screen.
     */
    class Item(val data: Any)

    interface Listener {
        fun onHeaderClicked(data: Any)
    }
}
