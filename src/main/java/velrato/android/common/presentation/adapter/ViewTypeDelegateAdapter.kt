/*
 * One delegate per view type. MultiViewTypeAdapter calls create with the parent, then bind with
 * the holder and the item at that position.
 */
package velrato.android.common.presentation.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

interface ViewTypeDelegateAdapter {
    fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem)
}
