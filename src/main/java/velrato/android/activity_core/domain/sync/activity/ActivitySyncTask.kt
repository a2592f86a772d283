/*
 * Runs the plan-and-activity send task and maps its result through ActivityMappingFunc step 4,
 * which receives this task.
 */
package velrato.android.activity_core.domain.sync.activity

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import velrato.android.common.domain.sync.SyncBus
import javax.inject.Inject

class ActivitySyncTask @Inject constructor() {
    /**
     * Both fields are field-injected, and reading either before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var sendPlanAndActivitiesSyncTask: SendPlanAndActivitiesSyncTask

    // Sends the local activity changes, then tells listeners the activities are synced.
    fun run(): Single<*> = sendPlanAndActivitiesSyncTask.run().map(ActivityMappingFunc(this, 4))
}
