/*
 * Runs as one Single that reads the template rows and rewrites those same objects in place as new
 * activities. It then saves them through ActivityDataMapper.insertAll and emits them with their
 * new local ids.
 */
package velrato.android.activity_core.domain.db.activity.operation

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight

// Copies the plan's template activities of one workout day (plan_instance_id NULL) into the plan
// instance on the given date.
class CreatePlannedActivitiesForDay(
    val planDefinitionLocalId: Long,
    val workoutDayIndex: Int,
    val planInstanceLocalId: Long,
    val date: Timestamp,
    val userWeight: UserWeight,
    val loadScalingDataFromDatabase: Boolean,
) {
    fun execute(): Single<List<Activity>> = Single.fromCallable {
        val mapper = ActivityDataMapper()
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        // Deleted templates are skipped, and rows come in _id order, so the copies keep the order
        // of the templates.
        val templates = db.rawQuery(
            "SELECT * FROM ${ActivityTable.TABLE} WHERE ${ActivityTable.PLAN_ID} = ? AND ${ActivityTable.PLAN_DAY} = ? " +
                "AND ${ActivityTable.PLAN_INSTANCE_ID} IS NULL AND ${ActivityTable.DELETED} = 0 ORDER BY ${ActivityTable.ID}",
            arrayOf(planDefinitionLocalId.toString(), workoutDayIndex.toString())
        ).use { c -> ArrayList<Activity>().apply { while (c.moveToNext()) add(mapper.fromCursor(c)) } }
        val created = templates.map {
            it.apply {
                // Clearing the local id makes toContentValues leave out _id, so each copy becomes
                // a new row instead of replacing its template. The remote id is cleared because
                // the copy is not on the server yet, and the dirty flag marks it for sending.
                localId = null
                remoteId = null
                planInstanceId = planInstanceLocalId
                this.date = this@CreatePlannedActivitiesForDay.date
                isDone = false
                isDirty = true
            }
        }
        // toBlocking runs the insert on the calling thread; insertAll sets each copy's localId, so
        // the emitted list carries the new ids.
        mapper.insertAll(created).toBlocking().value()
        created
    }
}
