/*
 * Converts food instances to and from food_instance rows. toContentValues builds write values, and
 * fromCursor reads the same columns back. Booleans are stored as 1/0, and timestamps go through
 * Timestamp's timestamp-field form.
 */
package velrato.android.common.domain.model.foodinstance

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

/** Rows of the food_instance table; remote id in inst_id, timestamps as timestamp fields. */
class FoodInstanceMapper @Inject constructor() {

    fun toContentValues(f: FoodInstance) = ContentValues().apply {
        // A localId of 0 means the instance is not stored yet, so no _id is written.
        if (f.localId != 0L) put("_id", f.localId)
        // A remoteId of 0 means there is no server id, so NULL is written instead of 0.
        if (f.remoteId != 0L) put("inst_id", f.remoteId) else putNull("inst_id")
        put("food_id", f.foodId)
        put("portion_id", f.portionId)
        put("amount", f.amount)
        put("meal_type", f.mealType)
        // A null date or edit timestamp is stored as null.
        put("date", f.date?.toTimestampField())
        put("deleted", if (f.isDeleted) 1 else 0)
        put("dirty", if (f.dirty) 1 else 0)
        put("timestamp_edit", f.timestampEdit?.toTimestampField())
    }

    /**
     * Reads each column by name, so column order in the query does not matter.
     */
    fun fromCursor(c: Cursor) = FoodInstance(
        localId = CursorHelper.getLong(c, "_id"),
        remoteId = CursorHelper.getLong(c, "inst_id"),
        foodId = CursorHelper.getString(c, "food_id"),
        portionId = CursorHelper.getLong(c, "portion_id"),
        amount = CursorHelper.getDouble(c, "amount"),
        mealType = CursorHelper.getInt(c, "meal_type"),
        date = Timestamp.fromTimestampField(CursorHelper.getLong(c, "date")),
        isDeleted = CursorHelper.getBoolean(c, "deleted"),
        dirty = CursorHelper.getBoolean(c, "dirty"),
        timestampEdit = Timestamp.fromTimestampField(CursorHelper.getLong(c, "timestamp_edit")),
    )
}
