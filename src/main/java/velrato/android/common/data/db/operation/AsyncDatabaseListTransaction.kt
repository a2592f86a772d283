/*
 * Base for writes that apply one operation to each item of a list inside one transaction, run at
 * once or when a Single is subscribed.
 */
package velrato.android.common.data.db.operation

import android.database.sqlite.SQLiteDatabase
import rx.Single
import velrato.android.common.VelratoAppBase

// Runs executeOperation for every item in one transaction; the result is the sum of the item results.
abstract class AsyncDatabaseListTransaction<T>(val objects: List<T>?) {
    protected val database: SQLiteDatabase
        get() = VelratoAppBase.getDatabaseHelper().writableDatabase

    abstract fun executeOperation(item: T): Int

    /**
     * The default list is read at call time; a null objects list runs no items and returns 0.
     */
    fun executeNow(items: List<T> = objects ?: emptyList()): Int {
        val db = database
        db.beginTransaction()
        try {
            var count = 0
            for (item in items) count += executeOperation(item)
            // Reached only if no item threw; otherwise endTransaction rolls back every item.
            db.setTransactionSuccessful()
            return count
        } finally {
            db.endTransaction()
        }
    }

    fun execute(items: List<T> = objects ?: emptyList()): Single<Int> = Single.fromCallable { executeNow(items) }
}
