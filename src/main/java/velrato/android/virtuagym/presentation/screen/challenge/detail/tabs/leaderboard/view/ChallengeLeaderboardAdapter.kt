/*
 * Renders a mixed leaderboard list by delegating on view type: each ListItem's viewType picks one
 * of two delegate adapters, which both creates and binds that row's holder. setItems replaces the
 * whole list and redraws every row.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.presentation.adapter.ListItem

/** The header row (view type 0) followed by the ranked users (view type 1). */
class ChallengeLeaderboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items: MutableList<ListItem> = ArrayList()
    private val delegates = mapOf(0 to ChallengeLeaderboardHeaderItemDelegateAdapter(), 1 to ChallengeLeaderboardUserItemDelegateAdapter())

    fun setItems(items: List<ListItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * Any view type other than 0 or 1 makes getValue throw NoSuchElementException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = delegates.getValue(viewType).onCreateViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegates.getValue(holder.itemViewType).onBindViewHolder(holder, items[position])
}
