package velrato.android.virtuagym.domain.sync.worker

import velrato.android.activity_core.domain.sync.plan.SendPlanAndActivitiesSyncTask
import javax.inject.Inject

class FitnessActivityDirtySyncWorker @Inject constructor() {
    @Inject lateinit var sendPlanAndActivitySyncTask: SendPlanAndActivitiesSyncTask
}
