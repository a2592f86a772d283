package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ActivityRepository @Inject constructor() : Repository<Activity>() {

    // Reads the timestamp column of every row and closes the cursor.
    fun mapToTimestamps(cursor: Cursor): List<Timestamp> = cursor.use {
        val list = ArrayList<Timestamp>()
        while (it.moveToNext()) list.add(Timestamp.fromTimestampField(CursorHelper.getLong(it, ActivityTable.TIMESTAMP)))
        list
    }
}
