/*
 * Upserts notification rows inside one SQLite transaction, so either every row is written or none
 * is.
 */
package velrato.android.virtuagym.domain.db.notification.operation

import android.content.ContentValues
import rx.Single
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder.Notification

/** Stores the notifications' state by `_id` (rows not stored yet are added); emits the count written. */
class ReplaceNotifications(val notifications: List<Notification>) {

    fun execute(): Single<Int> = Single.fromCallable {
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        db.beginTransaction()
        try {
            notifications.forEach { n ->
                val values = ContentValues().apply {
                    put("title", n.title)
                    put("deeplink", n.deeplink)
                    put("viewed", if (n.isRead) 1 else 0)
                    put("seen", if (n.isSeen) 1 else 0)
                    put("dirty", if (n.isDirty) 1 else 0)
                }
                // update returns the number of rows matched. Zero means no row has this _id yet,
                // so the same values plus the _id are inserted.
                if (db.update("notification", values, "_id = ?", arrayOf(n.id.toString())) == 0) {
                    values.put("_id", n.id)
                    db.insert("notification", null, values)
                }
            }
            // Without this mark, endTransaction rolls back. An exception in the loop skips it and
            // undoes every earlier write.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        // The count is the input size, not the number of rows changed, so duplicate ids are
        // counted twice.
        notifications.size
    }
}
