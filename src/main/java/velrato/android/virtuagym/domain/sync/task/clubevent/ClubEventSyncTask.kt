package velrato.android.virtuagym.domain.sync.task.clubevent

import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import javax.inject.Inject

class ClubEventSyncTask @Inject constructor() {
    @Inject lateinit var syncPermissionInteractor: SyncPermissionInteractor
    @Inject lateinit var downloadClubEvents: DownloadClubEvents
}
