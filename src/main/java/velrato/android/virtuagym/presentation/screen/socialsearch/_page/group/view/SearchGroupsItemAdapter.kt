/*
 * Shows groups as plain text rows from a list the caller replaces. Each holder keeps its bound
 * Group and the bus, and passes row clicks to the shared dispatcher as action 17. The caller must
 * call notifyDataSetChanged after assigning items.
 */
package velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.common.domain.model.group.Group
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.SearchGroupsBus

/**
 * The bus instance is handed to every holder; its click stream is static, so all instances share
 * it.
 */
class SearchGroupsItemAdapter(val searchGroupsBus: SearchGroupsBus) : RecyclerView.Adapter<SearchGroupsItemAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by the caller, and never changed in place.
     */
    var items: List<Group> = emptyList()

    override fun getItemCount() = items.size

    /**
     * Each row is a bare TextView with no layout resource.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context), searchGroupsBus)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The group is stored first and its name is read back from holder.item.
        holder.item = items[position]
        (holder.itemView as TextView).text = holder.item.name
    }

    class ViewHolder(itemView: TextView, val searchGroupsBus: SearchGroupsBus) : RecyclerView.ViewHolder(itemView) {
        lateinit var item: Group

        init {
            // The holder is the owner, so the dispatcher can reach its item and bus.
            itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 17))
        }
    }
}
