/*
 * A single-view-type adapter. Assigning items replaces the list and redraws everything through
 * notifyDataSetChanged. The companion builds a padded TextView row and a vertical RecyclerView;
 * `row` returns a plain view that `create` must wrap in a holder.
 */
package velrato.android.common.presentation.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Shows [items] in holders made by [create]; [bind] fills a holder with its item. */
class SimpleListAdapter<T, H : RecyclerView.ViewHolder>(
    items: List<T>, private val create: (ViewGroup) -> H, private val bind: (H, T) -> Unit
) : RecyclerView.Adapter<H>() {

    /**
     * The constructor value goes straight into the backing field without the setter, so no notify
     * happens before an observer is attached.
     */
    var items: List<T> = items
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount() = items.size
    /**
     * viewType is ignored; every row uses the same kind of holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = create(parent)
    override fun onBindViewHolder(holder: H, position: Int) = bind(holder, items[position])

    companion object {
        // The padding is in raw pixels, not dp.
        fun row(parent: ViewGroup) = TextView(parent.context).apply { setPadding(32, 24, 32, 24) }
        fun list(context: Context, adapter: RecyclerView.Adapter<*>) =
            RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
    }
}
