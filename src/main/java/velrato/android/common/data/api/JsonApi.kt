package velrato.android.common.data.api

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import rx.Single
import java.io.IOException

/** A call to the API server; emits the answer's "result". */
object JsonApi {
    fun call(method: String, path: String, body: JSONObject? = null): Single<Any> = Single.fromCallable {
        val request = Request.Builder().url(ApiBaseUrl.get().trimEnd('/') + "/" + path)
            .method(method, body?.toString()?.toRequestBody("application/json".toMediaType())).build()
        ApiBaseUrl.httpClient().newCall(request).execute().use {
            val text = it.body?.string().orEmpty()
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} for $path")
            JSONObject(text).get("result")
        }
    }
}
