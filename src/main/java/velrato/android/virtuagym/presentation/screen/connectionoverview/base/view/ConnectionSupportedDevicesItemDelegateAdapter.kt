/*
 * Delegate adapter that makes a plain "Supported devices" text row. Binding does nothing because
 * the row carries no data. Each holder keeps the listener, and row clicks go to
 * DispatchingOnClickListener with the holder and code 25.
 */
package velrato.android.virtuagym.presentation.screen.connectionoverview.base.view

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter

class ConnectionSupportedDevicesItemDelegateAdapter(val listener: Listener) : ViewTypeDelegateAdapter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ViewHolder(TextView(parent.context).apply { text = "Supported devices" }, listener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ListItem) {

    }

    /**
     * Implemented by ConnectionOverviewActivity, which opens a URL.
     */
    interface Listener {
        fun onSupportedDevicesClicked()
    }

    class ViewHolder(itemView: View, val listener: Listener) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(DispatchingOnClickListener(this, 25))
        }
    }
}
