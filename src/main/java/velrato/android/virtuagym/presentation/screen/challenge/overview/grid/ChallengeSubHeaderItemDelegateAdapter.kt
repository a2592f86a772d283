/*
 * Creates sub-header rows by inflating view_holder_sub_header and binds them by writing the item's
 * title into header_title.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.extensions.inflate
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class ChallengeSubHeaderItemDelegateAdapter : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.view_holder_sub_header, false)
        return ChallengeSubHeaderItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ListItem,
    ) {
        // Both casts expect only sub-header holders and ChallengeSubHeaderItem items here; any
        // other holder or item throws ClassCastException.
        val subHeaderHolder = holder as ChallengeSubHeaderItemViewHolder
        subHeaderHolder.itemView.findViewById<TextView>(R.id.header_title).text = (item as ChallengeSubHeaderItem).title
    }
}
