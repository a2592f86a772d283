/*
 * Delegate for one group row in the home group card. It creates a TextView holder, and binding
 * stores the GroupItem in the holder and shows its name. GroupItem uses the group id as its unique
 * id and VIEW_TYPE as its view type, which is the key HomeCommunityFragment registers this
 * delegate under. Row clicks go to HomeCommunityClickDispatcher with the holder and code 1.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view.groups.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.presentation.navigation.Navigator

class GroupCardGroupItemDelegateAdapter(val navigator: Navigator) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GroupCardGroupItemViewHolder(TextView(parent.context), navigator)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        // These casts throw if another holder or item type is passed in.
        holder as GroupCardGroupItemViewHolder
        holder.item = item as GroupItem
        (holder.itemView as TextView).text = item.name
    }

    class GroupItem(val groupId: Long, val name: String) : ListItem {
        override val uniqueId get() = groupId
        override val viewType get() = VIEW_TYPE
    }

    class GroupCardGroupItemViewHolder(itemView: View, val navigator: Navigator) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on each bind and unset before the first one.
         */
        lateinit var item: GroupItem

        init {
            itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 1))
        }
    }

    companion object {
        /**
         * Must differ from MoreItem's 302, or the two delegates would share one key.
         */
        const val VIEW_TYPE = 301
    }
}
