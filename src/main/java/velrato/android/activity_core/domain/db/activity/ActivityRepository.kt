package velrato.android.activity_core.domain.db.activity

import app.response.mapping.ApiResponseMapper

import rx.Single
import velrato.android.common.VelratoAppBase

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

    private fun query(sql: String, vararg args: String): Single<Cursor> =
        Single.fromCallable { VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(sql, args) }
}
