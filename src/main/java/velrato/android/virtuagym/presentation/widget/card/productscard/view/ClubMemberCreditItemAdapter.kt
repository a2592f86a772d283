package velrato.android.virtuagym.presentation.widget.card.productscard.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import velrato.android.coaching.domain.model.credit.ClubMemberCredit

class ClubMemberCreditItemAdapter(val listener: OnClickListener) :
    ListAdapter<ClubMemberCredit, ClubMemberCreditItemAdapter.ViewHolder>(Diff()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val credit = getItem(position)
        (holder.itemView as TextView).text = credit.toString()
        holder.itemView.setOnClickListener { listener.onCreditClick(credit) }
    }

    class ViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)

    private class Diff : DiffUtil.ItemCallback<ClubMemberCredit>() {
        override fun areItemsTheSame(oldItem: ClubMemberCredit, newItem: ClubMemberCredit) = oldItem == newItem
        override fun areContentsTheSame(oldItem: ClubMemberCredit, newItem: ClubMemberCredit) = oldItem == newItem
    }

    interface OnClickListener {
        fun onCreditClick(clubMemberCredit: ClubMemberCredit)
    }
}
