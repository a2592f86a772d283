/*
 * Wraps a Challenge as a list row of view type 2, using the challenge's remote id as its unique
 * identity.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.model

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.virtuagym.domain.model.challenge.Challenge

data class ChallengeItem(val challenge: Challenge, val showJoinedState: Boolean) : ListItem {
    override val uniqueId: Long
        get() = challenge.remoteId
    override val viewType: Int
        get() = 2
}
