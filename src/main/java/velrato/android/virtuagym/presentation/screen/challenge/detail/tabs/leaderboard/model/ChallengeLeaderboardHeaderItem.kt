/*
 * A leaderboard list row for the header, holding the ranking options to choose from, the current
 * selection and the listener told of changes.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder

class ChallengeLeaderboardHeaderItem(
        val rankOptions: List<ChallengeLeaderboardRankOption>,
        var selectedOption: ChallengeLeaderboardRankOption,
        val listener: ChallengeLeaderboardHeaderItemViewHolder.OnLeaderboardRankTypeChangedListener?,
        val showTitle: Boolean
) : ListItem {

    /**
     * Starts as null and is set only from outside this class.
     */
    var selectedUser: ChallengeLeaderboardUserItem? = null
    override val uniqueId: Long = 0
    /**
     * View type 0 marks the header. User rows use 1.
     */
    override val viewType: Int = 0
}
