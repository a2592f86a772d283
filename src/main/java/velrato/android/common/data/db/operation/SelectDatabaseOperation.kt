/*
 * Runs a built SqlQuery's SQL and arguments on the readable database; the caller owns and must
 * close the returned cursor.
 */
package velrato.android.common.data.db.operation

import android.database.Cursor
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder

// Synchronous: callers pick the thread (Single.fromCallable, Dispatchers.IO).
class SelectDatabaseOperation(val query: SqlQueryBuilder.SqlQuery) {
    fun execute(): Cursor = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(query.sql, query.args)
}
