/*
 * Converts activities between the model and rows of the activity table, and writes them.
 * toContentValues and fromCursor are the two directions of the same column mapping. insertAll uses
 * the first inside one transaction and writes each generated row id back into its activity. insert
 * wraps one activity and maps the ids back to it through ActivityMappingFunc step 18.
 */
package velrato.android.activity_core.domain.db.activity

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import rx.Single
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class ActivityDataMapper @Inject constructor() : Mapper(), Mapper.CursorMapper, Mapper.ContentValuesMapper {

    fun toContentValues(a: Activity) = ContentValues().apply {
        // _id is written only when positive. A new activity (null or 0) therefore gets an id from
        // SQLite, while a known one replaces its own row on conflict.
        a.localId?.let { if (it > 0) put(ActivityTable.ID, it) }
        put(ActivityTable.REMOTE_ID, a.remoteId)
        put(ActivityTable.ACTIVITY_DEFINITION_ID, a.activityDefinitionLocalId)
        // The date is stored in seconds, and a null date becomes SQL NULL, which fromCursor reads
        // back as a null date.
        put(ActivityTable.TIMESTAMP, a.date?.toSeconds())
        put(ActivityTable.PLAN_ID, a.planId)
        put(ActivityTable.PLAN_DAY, a.planDay)
        put(ActivityTable.PLAN_INSTANCE_ID, a.planInstanceId)
        put(ActivityTable.DURATION, a.durationInSeconds)
        put(ActivityTable.REST_TIME, a.restTimeInSeconds)
        put(ActivityTable.DISTANCE, a.distance)
        put(ActivityTable.KCAL, a.kcal)
        put(ActivityTable.DONE, a.isDone)
        put(ActivityTable.NOTE, a.note)
        put(ActivityTable.IS_HK_DUPLICATE, a.isHKDuplicate)
        put(ActivityTable.DELETED, a.isDeleted)
        put(ActivityTable.DIRTY, a.isDirty)
    }

    /**
     * Serves callers that only know the generic Mapper interface; any object that is not an
     * Activity throws ClassCastException.
     */
    override fun toContentValuesFromObject(o: Any): ContentValues = toContentValues(o as Activity)

    /**
     * Nullable columns go through getLongOrNull, so a NULL remote id, timestamp, plan or plan
     * instance stays null instead of becoming 0. plan_day is read as a long and narrowed to Int.
     */
    override fun fromCursor(cursor: Cursor): Activity = Activity(
        localId = CursorHelper.getLong(cursor, ActivityTable.ID),
        remoteId = CursorHelper.getLongOrNull(cursor, ActivityTable.REMOTE_ID),
        activityDefinitionLocalId = CursorHelper.getLong(cursor, ActivityTable.ACTIVITY_DEFINITION_ID),
        date = CursorHelper.getLongOrNull(cursor, ActivityTable.TIMESTAMP)?.let { Timestamp.fromTimestampField(it) },
        planId = CursorHelper.getLongOrNull(cursor, ActivityTable.PLAN_ID),
        planDay = CursorHelper.getLongOrNull(cursor, ActivityTable.PLAN_DAY)?.toInt(),
        planInstanceId = CursorHelper.getLongOrNull(cursor, ActivityTable.PLAN_INSTANCE_ID),
        durationInSeconds = CursorHelper.getInt(cursor, ActivityTable.DURATION),
        restTimeInSeconds = CursorHelper.getInt(cursor, ActivityTable.REST_TIME),
        distance = CursorHelper.getDouble(cursor, ActivityTable.DISTANCE),
        kcal = CursorHelper.getDouble(cursor, ActivityTable.KCAL),
        isDone = CursorHelper.getBoolean(cursor, ActivityTable.DONE),
        note = CursorHelper.getString(cursor, ActivityTable.NOTE),
        isHKDuplicate = CursorHelper.getBoolean(cursor, ActivityTable.IS_HK_DUPLICATE),
        isDeleted = CursorHelper.getBoolean(cursor, ActivityTable.DELETED),
        isDirty = CursorHelper.getBoolean(cursor, ActivityTable.DIRTY),
    )

    // Saves the activity and emits it with its local id set.
    fun insert(activity: Activity): Single<Activity> = insertAll(listOf(activity)).map(ActivityMappingFunc(activity, 18)).map { it as Activity }

    // Inserts (or replaces) the activities in one transaction and sets their local ids; emits the row ids.
    fun insertAll(activities: List<Activity>): Single<List<Long>> = Single.fromCallable {
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        // All inserts share one transaction. If any insert throws, endTransaction runs without
        // setTransactionSuccessful and rolls back every row, and the error reaches the subscriber.
        db.beginTransaction()
        try {
            val ids = activities.map { a ->
                db.insertWithOnConflict(ActivityTable.TABLE, null, toContentValues(a), SQLiteDatabase.CONFLICT_REPLACE).also { if (it > 0) a.localId = it }
            }
            db.setTransactionSuccessful()
            ids
        } finally {
            db.endTransaction()
        }
    }
}
