/*
 * Delegate adapter for the diary's empty-day row, which shows the fixed text "Nothing planned for
 * this day". Binding stores the list item in the holder, which keeps it together with the
 * listener. Row clicks go to DispatchingOnClickListener with the holder and code 27.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view.list

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

class DiaryDayEmptyDelegateAdapter(val listener: Listener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(TextView(parent.context).apply { text = "Nothing planned for this day" }, listener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {
        (holder as ViewHolder).item = item
    }

    interface Listener {
        /**
         * Receives the row's ListItem. DiaryActivity casts it to EmptyDay.
         */
        fun onEmptyDayClicked(item: ListItem)
    }

    class ViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by onBindViewHolder. Reading it before the first bind throws.
         */
        lateinit var item: ListItem

        init {
            itemView.setOnClickListener(DispatchingOnClickListener(this, 27))
        }
    }
}
