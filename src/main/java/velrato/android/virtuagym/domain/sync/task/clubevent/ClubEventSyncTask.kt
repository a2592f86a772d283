/*
 * Sync step for club events. It passes itself, with its injected permission interactor and
 * downloader, to ActivityMappingFunc and returns that call's Single.
 */
package velrato.android.virtuagym.domain.sync.task.clubevent

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc

import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import javax.inject.Inject

/**
 * Both properties are filled by field injection after construction, so run must not be called
 * before that.
 */
class ClubEventSyncTask @Inject constructor() {
    @Inject lateinit var syncPermissionInteractor: SyncPermissionInteractor
    @Inject lateinit var downloadClubEvents: DownloadClubEvents

    // Emits the number of events stored, 0 when the sync is skipped.
    @Suppress("UNCHECKED_CAST")
    fun run(): Single<Int> = Single.defer { ActivityMappingFunc(this, 20).call(null) as Single<Int> }
}
