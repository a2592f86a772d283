/*
 * Counts dirty activities and hands ActivityMappingFunc this worker plus a flag that is false when
 * the count is zero. It returns the Single that call yields.
 */
package velrato.android.virtuagym.domain.sync.worker

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.activity_core.domain.db.activity.ActivityRepository

import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import javax.inject.Inject

class FitnessChallengeUpdateSyncWorker @Inject constructor() {
    @Inject lateinit var sendPlanAndActivitySyncTask: SendPlanAndActivitiesSyncTask
    @Inject lateinit var activityRepository: ActivityRepository

    fun doWork(): Single<*> = activityRepository.countDirty().flatMap { ActivityMappingFunc(this, 25).call(it > 0) as Single<*> }
}
