package velrato.android.common.data.db.operation

import android.database.sqlite.SQLiteDatabase
import rx.Single
import velrato.android.common.VelratoAppBase

// One statement (or a few) on the writable database, run when the returned Single is subscribed.
abstract class AsyncDatabaseOperation<T> {
    protected val database: SQLiteDatabase
        get() = VelratoAppBase.getDatabaseHelper().writableDatabase

    abstract fun executeOperation(): T

    /**
     * Runs on the subscriber's thread. No transaction is opened, so several statements in
     * executeOperation commit one by one.
     */
    fun execute(): Single<T> = Single.fromCallable { executeOperation() }

    companion object {
        /**
         * Use together with createWhereArgs. Example: ("club_id", 5) gives "club_id = ?" and
         * ["5"]; a null value gives "club_id IS NULL" and no args.
         */
        @JvmStatic
        fun createWhereClause(column: String, value: Long?): String = if (value == null) "$column IS NULL" else "$column = ?"

        @JvmStatic
        fun createWhereArgs(value: Long?): Array<String>? = value?.let { arrayOf(it.toString()) }
    }
}
