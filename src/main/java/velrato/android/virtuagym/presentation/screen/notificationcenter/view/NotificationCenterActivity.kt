/*
 * Reads every stored notification row straight from the database and maps the rows into
 * Notification objects. It then shows them in a simple list where each row gets a
 * NotificationItemViewHolder bound to one notification. The query and mapping run inside onCreate,
 * on the thread that creates the activity.
 */
package velrato.android.virtuagym.presentation.screen.notificationcenter.view

import android.os.Bundle
import mapping.CursorMappingFunction
import velrato.android.common.VelratoAppBase
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder

/** The stored notifications, newest first. */
class NotificationCenterActivity : FitnessBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Selects all columns so the mapping function has every field it reads. Sorting by
        // timestamp descending puts the newest first.
        val cursor = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery("SELECT * FROM notification ORDER BY timestamp DESC", null)
        // Each mapped object is cast to Notification, so the mapping must yield that type, or the
        // cast throws.
        val notifications = CursorMappingFunction(3).call(cursor).map { it as NotificationItemViewHolder.Notification }
        // Holders are made through the adapter's factory lambda and filled by bind for each
        // position.
        setContentView(SimpleListAdapter.list(this, SimpleListAdapter(notifications, { NotificationItemViewHolder(SimpleListAdapter.row(it)) }) { holder, n -> holder.bind(n) }))
    }
}
