package velrato.android.common.domain.sync.task.user

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import javax.inject.Inject

/** Downloads the signed-in user; afterwards analytics user properties and remote config are refreshed. */
class UserSyncTask @Inject constructor() {
    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    @Inject
    lateinit var firebaseRemoteConfigInteractor: FirebaseRemoteConfigInteractor
}
