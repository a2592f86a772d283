/*
 * Retrofit interface for one page of a challenge's leaderboard. It returns the whole Response so
 * callers can check the status before reading the body.
 */
package velrato.android.virtuagym.domain.api.challenge

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import velrato.android.virtuagym.domain.api.challenge.response.RankingResponse

interface ChallengesApi {

    @GET("challenge/{challengeId}/ranking")
    suspend fun getChallengeRankings(
        @Path("challengeId") challengeId: Long,
        @Query("ranking_type") rankingType: String,
        @Query("limit") limit: Int,
        @Query("page") page: Int,
    ): Response<RankingResponse>
}
