package velrato.android.common.domain.db.foodplan

import android.content.ContentValues
import android.database.Cursor
import javax.inject.Inject

/** Food plan rows are read as their column values. */
class FoodPlanRepository @Inject constructor() {
    /**
     * Copies every column of the cursor's current row. The cursor is neither moved nor closed.
     */
    val mapper: (Cursor) -> ContentValues = { cursor ->
        ContentValues().also { android.database.DatabaseUtils.cursorRowToContentValues(cursor, it) }
    }
}
