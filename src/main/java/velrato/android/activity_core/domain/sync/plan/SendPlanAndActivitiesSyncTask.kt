/*
 * Reads pending activity changes from the local activity table and passes them to the injected
 * senders, deletions first and edits second. Both queries run at once when run() is called, on the
 * calling thread; only the sending waits for subscription. An error from the deletion step ends
 * the chain before any update is sent.
 */
package velrato.android.activity_core.domain.sync.plan

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.sync.activity.SendDeletedActivities
import velrato.android.activity_core.domain.sync.activity.SendUpdatedActivities
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

// Sends the locally deleted, then the locally changed activities that the server already knows
// (those with a remote id); emits the number of activities sent.
class SendPlanAndActivitiesSyncTask @Inject constructor() {
    /**
     * Both senders must be injected before run() is called, because run() reads them right away.
     */
    @Inject
    lateinit var sendDeletedActivities: SendDeletedActivities

    @Inject
    lateinit var sendUpdatedActivities: SendUpdatedActivities

    @Suppress("UNCHECKED_CAST")
    fun run(): Single<*> {
        // Soft-deleted rows are sent whatever their dirty flag. Because load adds the remote-id
        // filter, rows never uploaded are left out.
        val deleted = load("${ActivityTable.DELETED} = 1")
        // Selects only live rows that are still marked dirty.
        val updated = load("${ActivityTable.DELETED} = 0 AND ${ActivityTable.DIRTY} = 1")
        val sendDeleted = ActivityMappingFunc(sendDeletedActivities, 5).call(deleted) as Single<List<Any?>>
        val sendUpdated = ActivityMappingFunc(sendUpdatedActivities, 6).call(updated) as Single<List<Any?>>
        // The updates start only after the deletions succeed. The emitted number is the sum of
        // both list sizes, so 2 deleted plus 3 updated gives 5.
        return sendDeleted.flatMap { d -> sendUpdated.map { u -> d.size + u.size } }
    }

    /**
     * Runs the query synchronously and maps every row with a fresh ActivityDataMapper. The use
     * block closes the cursor even when mapping throws, and an empty result gives an empty list.
     */
    private fun load(condition: String): List<Activity> {
        val mapper = ActivityDataMapper()
        return VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
            "SELECT * FROM ${ActivityTable.TABLE} WHERE $condition AND ${ActivityTable.REMOTE_ID} IS NOT NULL", null
        ).use { c -> ArrayList<Activity>().apply { while (c.moveToNext()) add(mapper.fromCursor(c)) } }
    }
}
