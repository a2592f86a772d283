/*
 * Provides null-tolerant cursor reads: each getter looks up the column by name and returns a
 * default when the column is missing or its value is NULL.
 */
package velrato.android.common.data.db

import android.database.Cursor

object CursorHelper {
    /**
     * Returns -1 in both cases, so callers cannot tell a missing column from a NULL value.
     */
    private fun index(cursor: Cursor, column: String): Int {
        val i = cursor.getColumnIndex(column)
        return if (i < 0 || cursor.isNull(i)) -1 else i
    }

    @JvmStatic
    fun getInt(cursor: Cursor, column: String): Int = index(cursor, column).let { if (it < 0) 0 else cursor.getInt(it) }

    @JvmStatic
    fun getLong(cursor: Cursor, column: String): Long = index(cursor, column).let { if (it < 0) 0L else cursor.getLong(it) }

    @JvmStatic
    fun getDouble(cursor: Cursor, column: String): Double = index(cursor, column).let { if (it < 0) 0.0 else cursor.getDouble(it) }

    @JvmStatic
    fun getString(cursor: Cursor, column: String): String? = index(cursor, column).let { if (it < 0) null else cursor.getString(it) }

    /**
     * Nonzero means true, while NULL or a missing column means false.
     */
    @JvmStatic
    fun getBoolean(cursor: Cursor, column: String): Boolean = getInt(cursor, column) != 0

    /**
     * Unlike getLong, which turns NULL into 0, this keeps the value as null.
     */
    @JvmStatic
    fun getLongOrNull(cursor: Cursor, column: String): Long? = index(cursor, column).let { if (it < 0) null else cursor.getLong(it) }
}
