/*
 * Turns every row of a cursor into a model object chosen by kind, and `use` closes the cursor even
 * when mapping throws. An unknown kind throws only once a row exists, so an empty cursor yields an
 * empty list for any kind.
 */
package mapping

import android.database.Cursor
import rx.functions.Func1
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder.Notification

/** Maps cursor rows to models; kind 3 reads `notification` rows. The cursor is closed afterwards. */
class CursorMappingFunction(val kind: Int) : Func1<Cursor, List<Any>> {
    override fun call(cursor: Cursor): List<Any> = cursor.use {
        val items = ArrayList<Any>()
        while (it.moveToNext()) {
            when (kind) {
                // Kind 3 stores the flags as integers, so only the value 1 reads as true.
                3 -> items.add(it.toNotification())
                else -> throw IllegalArgumentException("unknown kind $kind")
            }
        }
        items
    }

    private fun Cursor.toNotification() = Notification(
        long("_id"), string("title"), string("deeplink"),
        long("viewed") == 1L, long("seen") == 1L, long("dirty") == 1L
    )

    /**
     * A column missing from the query (index -1) or holding SQL NULL reads as 0, and as "" in
     * `string`, so such a flag reads as false instead of failing.
     */
    private fun Cursor.long(column: String): Long = getColumnIndex(column).let { if (it < 0 || isNull(it)) 0L else getLong(it) }
    private fun Cursor.string(column: String): String = getColumnIndex(column).let { if (it < 0 || isNull(it)) "" else getString(it) }
}
