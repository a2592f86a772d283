package velrato.android.common.injection.component

import dagger.Component
import velrato.android.common.domain.sync.worker.FoodInstanceSyncWorker

/** The common module's component; other components of the common module depend on it. */
@Component
interface CommonComponent {
    /**
     * Nothing here is scoped, so each call builds a new worker.
     */
    fun foodInstanceSyncWorker(): FoodInstanceSyncWorker
}
