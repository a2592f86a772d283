/*
 * Base for a write that runs executeTransaction inside one transaction, now or when the returned
 * Single is subscribed.
 */
package velrato.android.common.data.db.operation

import android.database.sqlite.SQLiteDatabase
import rx.Single
import velrato.android.common.VelratoAppBase

abstract class AsyncDatabaseTransaction {
    protected val database: SQLiteDatabase
        get() = VelratoAppBase.getDatabaseHelper().writableDatabase

    // Returns the number of rows changed.
    abstract fun executeTransaction(): Int

    fun executeNow(): Int {
        // The database is read once so begin and end act on the same instance; an exception skips
        // setTransactionSuccessful and rolls back.
        val db = database
        db.beginTransaction()
        try {
            val result = executeTransaction()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    fun execute(): Single<Int> = Single.fromCallable { executeNow() }
}
