/*
 * Builds HTTP calls to the challenges API from ChallengeApiRequest objects and turns the JSON
 * answers into Challenge models as Rx Singles. Each public fetch method pairs executeApiRequest,
 * which yields the raw body, with one of two mappers. One reads the "result" array as a list, and
 * the other reads the "result" object as a single challenge. No request runs until the returned
 * Single is subscribed, because the work sits inside Single.fromCallable. All calls share one
 * lazily created OkHttpClient held in the companion object.
 */
package velrato.android.virtuagym.domain.api.challenge

import com.bluelinelabs.logansquare.LoganSquare
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import rx.Single
import velrato.android.common.data.api.ApiBaseUrl
import velrato.android.virtuagym.domain.api.challenge.request.ChallengeApiRequest
import velrato.android.virtuagym.domain.api.challenge.request.ChallengeListRequestGet
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.domain.model.challenge.ChallengeJsonModel
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper
import java.io.IOException
import javax.inject.Inject

/**
 * Talks to the challenges API. Answers are `{"result": ...}`; challenge objects are parsed with
 * LoganSquare into [ChallengeJsonModel] and mapped to [Challenge].
 */
class ChallengeRequester @Inject constructor() {

    /** Runs [request] when subscribed; emits the raw body, or fails on a network error or a non-2xx answer. */
    fun executeApiRequest(request: ChallengeApiRequest): Single<String> = Single.fromCallable {
        // Trailing slashes are trimmed from the base URL so the join adds exactly one separator.
        // For example, a base ending in "/api/" plus path "challenge/7" gives
        // ".../api/challenge/7".
        val url = (ApiBaseUrl.get().trimEnd('/') + "/" + request.path).toHttpUrl().newBuilder()
        // Null query values are left out of the URL. Other values are sent through toString, so a
        // Long id 42 becomes "42".
        request.query.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v.toString()) }
        // OkHttp rejects a body on GET and requires one for POST, so every non-GET method gets an
        // empty body.
        val body = if (request.method == "GET") null else ByteArray(0).toRequestBody()
        val call = Request.Builder().url(url.build()).method(request.method, body).build()
        // The call runs synchronously on the subscribing thread. The use block closes the response
        // even when the status check below throws.
        client.newCall(call).execute().use { response ->
            val text = response.body?.string() ?: ""
            // Any non-2xx status fails the Single with an IOException naming the code and path.
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for ${request.path}")
            text
        }
    }

    /**
     * A body without a "result" array maps to an empty list, not an error.
     */
    fun mapChallengesResponse(response: Single<String>): Single<ArrayList<Challenge>> = response.map { parseChallenges(it) }

    /**
     * If "result" is missing or is not an object, JSONObject throws and the Single fails.
     */
    fun mapChallengeResponse(response: Single<String>): Single<Challenge> = response.map {
        ChallengeMapper.toChallenge(LoganSquare.parse(JSONObject(it).getJSONObject("result").toString(), ChallengeJsonModel::class.java))
    }

    /** One page of the club's challenges (joined or not) whose name matches [query]. */
    fun getChallenges(userId: Number, index: Int, clubId: Number, threshold: Int, query: String): Single<ArrayList<Challenge>> =
        mapChallengesResponse(executeApiRequest(ChallengeListRequestGet(userId, index, clubId, threshold, query)))

    /**
     * The anonymous subclass supplies only the path, so the default method GET is used.
     */
    fun getChallenge(challengeId: Long): Single<Challenge> =
        mapChallengeResponse(executeApiRequest(object : ChallengeApiRequest("challenge/$challengeId") {}))

    /**
     * Joining is a POST with an empty body. It emits the challenge as the server returns it after
     * the join.
     */
    fun joinChallenge(challengeId: Long): Single<Challenge> =
        mapChallengeResponse(executeApiRequest(object : ChallengeApiRequest("challenge/$challengeId/join", "POST") {}))

    /**
     * Leaving works the same way as joining: an empty-body POST that emits the updated challenge.
     */
    fun leaveChallenge(challengeId: Long): Single<Challenge> =
        mapChallengeResponse(executeApiRequest(object : ChallengeApiRequest("challenge/$challengeId/leave", "POST") {}))

    companion object {
        // Created on the first request and shared by every ChallengeRequester instance.
        private val client: OkHttpClient by lazy { ApiBaseUrl.httpClient() }

        fun parseChallenges(body: String): ArrayList<Challenge> {
            // optJSONArray returns null when "result" is absent or not an array, which gives an
            // empty list.
            val array = JSONObject(body).optJSONArray("result") ?: return arrayListOf()
            return LoganSquare.parseList(array.toString(), ChallengeJsonModel::class.java)
                .mapTo(ArrayList()) { ChallengeMapper.toChallenge(it) }
        }
    }
}
