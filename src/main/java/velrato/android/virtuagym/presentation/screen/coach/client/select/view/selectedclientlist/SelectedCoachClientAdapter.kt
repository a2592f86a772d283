/*
 * An adapter of plain TextViews that each show a client's full name. Each holder records the
 * client bound to it and routes taps to the listener through DispatchingOnClickListener. The
 * selection screen uses it for both its picked list and its full list.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** The clients picked so far; tapping one tells [listener] (e.g. to unselect it). */
class SelectedCoachClientAdapter(val listener: Listener) : RecyclerView.Adapter<SelectedCoachClientAdapter.ViewHolder>() {

    /**
     * Setting this does not notify the adapter; callers must call notifyDataSetChanged.
     */
    var items: List<CoachClient> = emptyList()

    interface Listener {
        fun onItemClicked(item: CoachClient)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context), listener)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Reassigned on every bind, so a recycled holder always reports the client it currently
        // shows.
        holder.item = items[position]
        (holder.itemView as TextView).text = holder.item.fullName
    }

    class ViewHolder(view: TextView, val listener: Listener) : RecyclerView.ViewHolder(view) {
        lateinit var item: CoachClient

        init {
            view.setOnClickListener(DispatchingOnClickListener(this, 21))
        }
    }
}
