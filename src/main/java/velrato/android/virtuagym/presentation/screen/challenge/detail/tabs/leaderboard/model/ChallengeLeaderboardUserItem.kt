/*
 * A leaderboard list row for one ranked user, holding their rank, avatar, name and value with its
 * unit.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model

import velrato.android.common.presentation.adapter.ListItem

class ChallengeLeaderboardUserItem(val userId: Long, val ranking: Int?, val imageId: String,
                                   val displayName: String?, val value: String, val unit: String) : ListItem {
    override val uniqueId: Long = 0
    /**
     * View type 1 marks a user row, apart from the header's 0.
     */
    override val viewType: Int = 1
}
