/*
 * Holds a search result row and the result object bound to it. It passes clicks to the shared
 * dispatcher as action 16 with this holder as owner. The optional listener receives
 * onResultClicked.
 */
package velrato.android.virtuagym.presentation.screen.search.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class ExploreSearchResultItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Null until the adapter sets it right after building the holder.
     */
    var listener: Listener? = null
    /**
     * Either a found activity or a workout plan, set on bind.
     */
    lateinit var item: Any

    init {
        itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 16))
    }

    interface Listener {
        fun onResultClicked(item: Any)
    }
}
