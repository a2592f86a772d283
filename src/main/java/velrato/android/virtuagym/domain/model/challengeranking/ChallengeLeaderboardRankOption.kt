package velrato.android.virtuagym.domain.model.challengeranking

import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Leaderboard filters; the first one is the default. [technicalName] is sent to the API. */
enum class ChallengeLeaderboardRankOption(val textResId: Int, val technicalName: String) {
    /**
     * Must stay first, because the first option is the default filter.
     */
    RANKING_TYPE_IN_PROGRESS(R.string.challenge_rank_in_progress, "in_progress"),
    RANKING_TYPE_BUDDIES_PROGRESS(R.string.challenge_rank_buddies_progress, "buddies_progress"),
    RANKING_TYPE_COMPLETED(R.string.challenge_rank_completed, "completed"),
}
