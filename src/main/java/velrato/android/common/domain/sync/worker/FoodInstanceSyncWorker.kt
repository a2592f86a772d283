package velrato.android.common.domain.sync.worker

import kotlinx.coroutines.runBlocking
import rx.Single
import velrato.android.common.domain.sync.task.foodinstance.FoodInstanceSyncTask
import javax.inject.Inject

/** The food diary sync, run by [SyncWorkerManager.startSync] with [TYPE] (registered by the application). */
class FoodInstanceSyncWorker @Inject constructor() {
    @Inject
    lateinit var foodInstanceSyncTask: FoodInstanceSyncTask

    /**
     * runBlocking holds the subscribing thread until the suspend sync ends, so subscribe on a
     * background scheduler.
     */
    fun doWork(): Single<Unit> = Single.fromCallable { runBlocking { foodInstanceSyncTask.run() } }

    companion object {
        const val TYPE = "food_instance_sync"
    }
}
