/*
 * Renders credit history items as padded TextViews. Each shows the description and signed amount
 * on one line and, below them, the date in the device's date format. Setting items does not notify
 * the adapter.
 */
package velrato.android.virtuagym.presentation.screen.coach.credit.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCreditHistoryItem

/** One row per credit change: its description, the signed amount and the date. */
class ClubMemberCreditHistoryItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<ClubMemberCreditHistoryItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(32, 16, 32, 16) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Only positive amounts get an explicit plus, so 3 becomes "+3" while -2 and 0 print as
        // they are.
        val amount = if (item.amount > 0) "+${item.amount}" else item.amount.toString()
        val date = android.text.format.DateFormat.getDateFormat(holder.itemView.context).format(item.timestamp.toCalendar().time)
        (holder.itemView as TextView).text = "${item.description}  $amount\n$date"
    }
}
