/*
 * Sends API requests with OkHttp. perform joins the path to the base URL, sends the JSON body and
 * returns the status and body text. executeApiRequest wraps that call in a Single that runs on
 * subscription, and mergeRequests combines several request Singles into one.
 */
package velrato.android.common.data.api.requester

import androidx.camera.core.internal.SharedCallbacks
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import rx.Single
import velrato.android.common.data.api.ApiBaseUrl
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.response.ApiResponse

open class ApiRequester {

    open fun executeApiRequest(request: ApiRequest): Single<ApiResponse<Any?>> = Single.fromCallable { perform(request) }

    companion object {
        /**
         * Built on first use, then shared by every request in the process.
         */
        private val client by lazy { ApiBaseUrl.httpClient() }

        @JvmStatic
        fun perform(request: ApiRequest): ApiResponse<Any?> {
            // Trims slashes at the join so exactly one remains; for example, a base ending in "/"
            // and the path "/coach" meet as ".../coach".
            val url = ApiBaseUrl.get().trimEnd('/') + "/" + request.path.trimStart('/')
            // When there is no body, the RequestBody is null, which is what GET and DELETE
            // require.
            val body = request.body?.toRequestBody("application/json".toMediaType())
            val httpRequest = Request.Builder().url(url).method(request.method, body).build()
            // The call blocks. A non-success status is returned, not thrown, and use closes the
            // response after the body text has been read.
            return client.newCall(httpRequest).execute().use { ApiResponse<Any?>(it.code, it.body?.string()) }
        }

        // Runs all requests and emits their results in order; no requests gives an empty list.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun mergeRequests(requests: List<Single<*>>): Single<List<Any?>> =
            if (requests.isEmpty()) Single.just(emptyList())
            else Single.zip(requests, SharedCallbacks(1)) as Single<List<Any?>>
    }
}
