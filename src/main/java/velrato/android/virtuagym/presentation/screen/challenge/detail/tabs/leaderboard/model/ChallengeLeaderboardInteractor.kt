/*
 * Fetches one page of a challenge's rankings for the chosen rank option on the IO dispatcher. It
 * maps each entry to a ChallengeLeaderboardUserItem.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.data.api.RetrofitApiClient
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ChallengeLeaderboardInteractor @Inject constructor() {

    @Inject lateinit var apiClient: RetrofitApiClient

    suspend fun getRankedUsers(challengeId: Long, rankOption: ChallengeLeaderboardRankOption,
                               page: Int): List<ListItem> {

        // The network call runs on Dispatchers.IO, so callers can invoke this suspend function
        // from the main thread.
        return withContext(Dispatchers.IO) {
            val challengesApi = apiClient.challengesApi
            // Pages hold up to 100 entries. A response without a body or result gives an empty
            // list rather than an error.
            val rankings = challengesApi.getChallengeRankings(challengeId, rankOption.technicalName, 100, page).body()?.result ?: listOf()
            rankings.map {
                // Every returned item is a user row. No header item is added here.
                ChallengeLeaderboardUserItem(
                        userId = it.user_id,
                        ranking = it.ranking.toInt(),
                        imageId = it.user_avatar,
                        displayName = it.user_displayname,
                        value = it.dif_since_start,
                        unit = it.unit
                )
            }.toMutableList()
        }
    }

    companion object
}
