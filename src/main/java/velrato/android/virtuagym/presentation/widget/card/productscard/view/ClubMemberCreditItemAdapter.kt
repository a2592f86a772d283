/*
 * Binds club member credits into a list, one plain TextView per credit, and reports taps to the
 * listener. ListAdapter compares each new list with the old one through Diff, so a rebind happens
 * only for rows that were added, moved or changed.
 */
package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class ClubMemberCreditItemAdapter(val listener: OnClickListener) :
    ListAdapter<ClubMemberCredit, ClubMemberCreditItemAdapter.ViewHolder>(Diff()) {

    /**
     * The row is a bare TextView built in code with no layout file, so the 16 in the top and
     * bottom padding is raw pixels.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply { setPadding(0, 16, 0, 16) })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val credit = getItem(position)
        // A positive total shows the count, for example remaining 3 of total 10 gives "3/10". A
        // total of zero or less shows the unlimited string and ignores remaining.
        val amount = if (credit.total > 0) "${credit.remaining}/${credit.total}" else holder.itemView.context.getString(R.string.club_member_credit_unlimited)
        (holder.itemView as TextView).text = "${credit.name}  $amount"
        holder.itemView.setOnClickListener { listener.onCreditClick(credit) }
    }

    class ViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)

    private class Diff : DiffUtil.ItemCallback<ClubMemberCredit>() {
        /**
         * Rows keep their identity by id, so a credit whose remaining count changes is updated in
         * place, because areContentsTheSame then fails on the equality check.
         */
        override fun areItemsTheSame(oldItem: ClubMemberCredit, newItem: ClubMemberCredit) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: ClubMemberCredit, newItem: ClubMemberCredit) = oldItem == newItem
    }

    interface OnClickListener {
        fun onCreditClick(clubMemberCredit: ClubMemberCredit)
    }
}
