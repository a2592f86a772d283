package velrato.android.virtuagym.domain.sync.task.googlefit

import velrato.android.common.domain.sync.SyncBus
import javax.inject.Inject

class GoogleFitSyncTask @Inject constructor() {
    @Inject lateinit var sycBus: SyncBus
}
