/*
 * Adapter for coach rows. items holds CoachItem wrappers, and each row is inflated from
 * view_holder_coach_profile. Binding stores the item in the holder and writes the coach's full
 * name. Each holder keeps the listener, and its row clicks go to DispatchingOnClickListener with
 * the holder and code 24.
 */
package velrato.android.virtuagym.presentation.screen.coachfinder.coachoverview.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.coaching.domain.model.coachprofile.CoachProfile
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class CoachOverviewAdapter(val listener: Listener) : RecyclerView.Adapter<CoachOverviewAdapter.CoachProfileViewHolder>() {

    /**
     * The caller replaces the whole list and must then call notifyDataSetChanged.
     */
    var items: List<CoachItem> = emptyList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CoachProfileViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_coach_profile, parent, false), listener
    )

    override fun onBindViewHolder(holder: CoachProfileViewHolder, position: Int) {
        // The item is set on every bind so a recycled holder never keeps an earlier coach. Before
        // the first bind, reading the lateinit item throws.
        holder.item = items[position]
        // First and last name joined by one space, so "Anna" and "Berg" show as "Anna Berg".
        holder.itemView.findViewById<TextView>(R.id.coach_overview_name).text = "${holder.item.coach.firstName} ${holder.item.coach.lastName}"
    }

    class CoachItem(val coach: CoachProfile)

    interface Listener {
        fun onCoachClicked(coach: CoachProfile, pictureHolder: RelativeLayout)
    }

    class CoachProfileViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
        /**
         * Assigned by onBindViewHolder.
         */
        lateinit var item: CoachItem

        init {
            itemView.setOnClickListener(DispatchingOnClickListener(this, 24))
        }
    }
}
