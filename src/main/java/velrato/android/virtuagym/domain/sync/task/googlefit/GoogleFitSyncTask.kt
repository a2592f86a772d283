package velrato.android.virtuagym.domain.sync.task.googlefit

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.UserDetails

import velrato.android.common.domain.sync.SyncBus
import javax.inject.Inject

class GoogleFitSyncTask @Inject constructor() {
    @Inject lateinit var syncBus: SyncBus

    // Google Fit data reaches the activities through the Fit service; the task notes when it last synced.
    fun run(): Single<*> = Single.fromCallable {
        // With Fit sync off nothing is stored, but the Single still emits Unit into the mapping
        // step.
        if (UserDetails().isGoogleFitSyncEnabled()) VelratoAppBase.prefs.setLong(Prefs.GOOGLE_FIT_LAST_SYNC, System.currentTimeMillis())
    }.map(ActivityMappingFunc(this, 22))
}
