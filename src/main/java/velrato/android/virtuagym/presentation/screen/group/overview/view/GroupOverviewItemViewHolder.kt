/*
 * Row holder for group lists. item holds the bound value, which is a Group in
 * GroupOverviewActivity. Clicks go to DispatchingOnClickListener with the holder and code 29.
 */
package velrato.android.virtuagym.presentation.screen.group.overview.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

class GroupOverviewItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var item: Any

    init {
        itemView.setOnClickListener(DispatchingOnClickListener(this, 29))
    }
}
