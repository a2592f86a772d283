/*
 * Sends one JSON request through ApiRequester.perform and unwraps the answer's result field. The
 * call is deferred until the Single is subscribed, and it runs on the subscribing thread.
 */
package velrato.android.common.data.api

import org.json.JSONObject
import rx.Single
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import java.io.IOException

/** A call to the API server; emits the answer's "result". */
object JsonApi {
    fun call(method: String, path: String, body: JSONObject? = null): Single<Any> = Single.fromCallable {
        val response = ApiRequester.perform(ApiRequest(method, path, body?.toString()))
        // Any status that isSuccessful rejects ends the Single with an IOException naming the
        // status and the path.
        if (!response.isSuccessful()) throw IOException("HTTP ${response.code} for $path")
        // A null body is parsed as an empty string, which JSONObject rejects; a body without
        // "result" is rejected too, and both cases end in an error.
        JSONObject(response.body.orEmpty()).get("result")
    }
}
