/*
 * Reacts to a rank-option change in the leaderboard header by storing the new option on the
 * presenter's header item and then reloading the leaderboard; the store must come first because
 * the reload reads the selected option.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter

import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder

class ChallengeLeaderboardHeaderItemRankListener(private val presenter: ChallengeLeaderboardPresenter) : ChallengeLeaderboardHeaderItemViewHolder.OnLeaderboardRankTypeChangedListener {

    override fun onRankTypeChanged(rankOption: ChallengeLeaderboardRankOption) {
        presenter.headerItem.selectedOption = rankOption
        presenter.reloadRankedUsers()
    }
}
