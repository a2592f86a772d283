package velrato.android.common.domain.api.userprivacy.requester

import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

/** Reads and writes the user's privacy setting. */
class UserPrivacyRequester @Inject constructor() : ApiRequester() {
    // Emits null when the setting could not be read.
    fun getUserPrivacy(): Single<Int?> = executeApiRequest(ApiRequest("GET", "user/privacy")).map(ActivityMappingFunc(this, 11)).map { it as Int? }

    // Emits true once the server has stored the setting.
    fun setUserPrivacy(privacy: Int): Single<Boolean?> =
        executeApiRequest(ApiRequest("PUT", "user/privacy", JSONObject().put("user_privacy", privacy).toString()))
            .flatMap { if (it.isSuccessful()) Single.just(it) else Single.error(IllegalStateException(it.body)) }
            .map(ActivityMappingFunc(true, 10)).map { it as Boolean? }
}
