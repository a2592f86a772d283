/*
 * Runs a SQL query with optional bound arguments on the readable database and returns the open
 * cursor.
 */
package velrato.android.common.data.db.operation

import android.database.Cursor
import velrato.android.common.VelratoAppBase

class RawDatabaseOperation(val sql: String, val args: Array<String>? = null) {
    fun execute(): Cursor = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(sql, args)
}
