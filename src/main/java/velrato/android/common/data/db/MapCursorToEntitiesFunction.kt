/*
 * Turns a cursor into a list by calling the mapper once per row, and closes the cursor even when
 * mapping throws.
 */
package velrato.android.common.data.db

import android.database.Cursor
import rx.functions.Func1
import velrato.android.common.data.Mapper

class MapCursorToEntitiesFunction(val mapper: Mapper.CursorMapper) : Func1<Cursor, List<Any>> {
    override fun call(cursor: Cursor): List<Any> {
        val list = ArrayList<Any>(cursor.count)
        cursor.use { while (it.moveToNext()) list.add(mapper.fromCursor(it)) }
        return list
    }
}
