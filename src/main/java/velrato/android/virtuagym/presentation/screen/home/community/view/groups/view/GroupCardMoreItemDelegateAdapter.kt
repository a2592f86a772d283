/*
 * Delegate for the fixed "All groups" row at the end of the group card. Binding does nothing
 * because the row shows no data. MoreItem is a single object, and its view type 302 is the key
 * HomeCommunityFragment registers this delegate under. Row clicks go to
 * HomeCommunityClickDispatcher with the holder and code 2.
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

class GroupCardMoreItemDelegateAdapter(val navigator: Navigator) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        GroupCardMoreItemViewHolder(TextView(parent.context).apply { text = "All groups" }, navigator)

    /**
     * The text is set once in onCreateView, so there is nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {}

    /** The "all groups" row at the end of the group card. */
    object MoreItem : ListItem {
        override val uniqueId = -1L
        /**
         * Read by HomeCommunityFragment as this delegate's key.
         */
        override val viewType = 302
    }

    class GroupCardMoreItemViewHolder(itemView: View, val navigator: Navigator) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(HomeCommunityClickDispatcher(this, 2))
        }
    }
}
