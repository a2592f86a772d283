package velrato.android.activity_core.domain.db.activity

import app.response.mapping.ApiResponseMapper
import velrato.android.common.VelratoAppBase
import android.database.Cursor
import androidx.camera.core.internal.SharedCallbacks
import com.google.android.material.internal.SharedHelpers
import rx.Single
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/**
 * The SharedCallbacks and ActivityMappingFunc steps emit untyped values, which are cast to the
 * Single types this repository declares.
 */
@Suppress("UNCHECKED_CAST")
class ActivityRepository @Inject constructor() : Repository<Activity>() {

    private val mapper = ActivityDataMapper()

    // Reads the timestamp column of every row and closes the cursor.
    fun mapToTimestamps(cursor: Cursor): List<Timestamp> = cursor.use {
        // Entries follow the cursor's row order, so the query's ORDER BY decides the order of the
        // list.
        val list = ArrayList<Timestamp>()
        while (it.moveToNext()) list.add(Timestamp.fromTimestampField(CursorHelper.getLong(it, ActivityTable.TIMESTAMP)))
        list
    }

    // The dates of the activities that are not deleted, oldest first.
    @Suppress("UNCHECKED_CAST")
    fun getTimestamps(): Single<List<Timestamp>> = query(
        "SELECT ${ActivityTable.TIMESTAMP} FROM ${ActivityTable.TABLE} WHERE ${ActivityTable.DELETED} = 0 ORDER BY ${ActivityTable.TIMESTAMP}",
    ).map(ActivityMappingFunc(this, 0)) as Single<List<Timestamp>>

    // How many activities have changes the server does not have yet.
    @Suppress("UNCHECKED_CAST")
    fun countDirty(): Single<Int> = query(
        "SELECT COUNT(*) AS count FROM ${ActivityTable.TABLE} WHERE ${ActivityTable.DIRTY} = 1",
    ).map(ActivityMappingFunc(this, 2)).map { it as Int }

    // How many activities the plan holds.
    fun countForPlan(planId: Long): Single<Int> = query("SELECT _id FROM ${ActivityTable.TABLE} WHERE ${ActivityTable.PLAN_ID} = ?", planId.toString())
        .map { cursor -> cursor.use { ApiResponseMapper(3).call(it) as Int } }

    /**
     * The query runs on each subscription. The cursor is handed on open, so the step that maps it
     * has to close it.
     */
    private fun query(sql: String, vararg args: String): Single<Cursor> =
        Single.fromCallable { VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(sql, args) }

    /**
     * Rows with DELETED set are always excluded, so findById, findByIds and findDuplicateInPlan
     * never see a deleted activity.
     */
    private fun activities(where: String, value: Any): Single<List<Activity>> =
        SqlQueryBuilder().selectAll().from(ActivityTable.TABLE).where(where).isEqualTo(value).and(ActivityTable.DELETED).isEqualTo(0)
            .build().selectDatabase().map { it.mapToList<Activity>(mapper) }

    // Null when there is no such activity.
    fun findById(localId: Long): Single<Activity?> = activities(ActivityTable.ID, localId).map(SharedCallbacks(0)) as Single<Activity?>

    // The stored ones of the given activities, in the given order.
    fun findByIds(localIds: List<Long>): Single<List<Activity>> =
        if (localIds.isEmpty()) Single.just(emptyList()) else Single.zip(localIds.map { findById(it) }, SharedHelpers())

    // As findById, but a missing activity is an error.
    fun getById(localId: Long): Single<Activity> = findById(localId).flatMap(SharedCallbacks(8) as rx.functions.Func1<Activity?, Single<Activity>>)

    // The plan instance's first activity that duplicates one from another source, or null.
    fun findDuplicateInPlan(planInstanceId: Long): Single<Activity?> =
        activities(ActivityTable.PLAN_INSTANCE_ID, planInstanceId).map(SharedCallbacks(28)) as Single<Activity?>

    // Whether the plan instance has an activity before the given time.
    fun workoutExistsBefore(planInstanceId: Long, before: Timestamp): Single<Boolean> =
        SqlQueryBuilder().select("COUNT(0) AS count").from(ActivityTable.TABLE).where(ActivityTable.PLAN_INSTANCE_ID).isEqualTo(planInstanceId)
            .and(ActivityTable.TIMESTAMP).lessThan(before.toDatabaseValue()).and(ActivityTable.DELETED).isEqualTo(0)
            .build().selectDatabase().map(SharedCallbacks(1)) as Single<Boolean>

    // The activity definition ids of a plan day, one per activity.
    fun getDefinitionIdsOfDay(planInstanceId: Long, day: Int): Single<List<Int>> =
        SqlQueryBuilder().select(ActivityTable.ACTIVITY_DEFINITION_ID).from(ActivityTable.TABLE).where(ActivityTable.PLAN_INSTANCE_ID)
            .isEqualTo(planInstanceId).and(ActivityTable.PLAN_DAY).isEqualTo(day).and(ActivityTable.DELETED).isEqualTo(0)
            .build().selectDatabase().map(SharedCallbacks(6)) as Single<List<Int>>
}
