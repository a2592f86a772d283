package velrato.android.common.domain.sync.task.user

import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.JsonApi
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.UserDetails

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import javax.inject.Inject

/** Downloads the signed-in user; afterwards analytics user properties and remote config are refreshed. */
class UserSyncTask @Inject constructor() {
    /**
     * Both properties are field injected and throw if read before injection. Below, optString
     * turns a missing name or avatar into a stored value instead of an error.
     */
    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    @Inject
    lateinit var firebaseRemoteConfigInteractor: FirebaseRemoteConfigInteractor

    // Stores the user's name and picture; emits the server's user.
    fun run(): Single<*> = JsonApi.call("GET", "user/" + UserDetails.getUserId()).map { it as JSONObject }
        .doOnSuccess { VelratoAppBase.prefs.setString(Prefs.USER_DISPLAY_NAME, it.optString("name")); VelratoAppBase.prefs.setString(Prefs.USER_AVATAR_URL, it.optString("avatar")) }
        .map(ActivityMappingFunc(this, 15))
}
