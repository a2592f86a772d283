package velrato.android.activity_core.domain.sync.activity

import velrato.android.common.domain.sync.SyncBus
import javax.inject.Inject

class ActivitySyncTask @Inject constructor() {
    @Inject
    lateinit var syncBus: SyncBus
}
