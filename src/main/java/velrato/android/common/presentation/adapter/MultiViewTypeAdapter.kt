/*
 * Each item's viewType selects a delegate from getDelegateAdapters. That delegate creates the
 * holder and later binds the item at that position. A view type with no registered delegate
 * throws.
 */
package velrato.android.common.presentation.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Adapter that hands each item to the delegate registered for its view type. */
abstract class MultiViewTypeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * setItems stores the given list itself, not a copy, and calls no notify method, so the caller
     * must notify.
     */
    private var items: MutableList<ListItem> = ArrayList()

    /**
     * Called on every create and bind.
     */
    abstract fun getDelegateAdapters(): SparseArray<ViewTypeDelegateAdapter>

    open fun setItems(items: MutableList<ListItem>) {
        this.items = items
    }

    fun getItem(position: Int): ListItem = items[position]

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].viewType

    /**
     * RecyclerView uses this id only when hasStableIds is true.
     */
    override fun getItemId(position: Int) = items[position].uniqueId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        delegate(viewType).onCreateViewHolder(parent)

    /**
     * The holder's own type equals the type it was created for, so the same delegate binds it.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        delegate(holder.itemViewType).onBindViewHolder(holder, items[position])

    /**
     * SparseArray returns null for a key it lacks, which becomes this exception.
     */
    private fun delegate(viewType: Int) = getDelegateAdapters()[viewType]
        ?: throw IllegalStateException("No delegate adapter for view type $viewType")
}
