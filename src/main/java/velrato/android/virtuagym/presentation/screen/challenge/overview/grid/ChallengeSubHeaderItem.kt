/*
 * A sub-header row whose stable id counts down from Long.MAX_VALUE by headerId; e.g. headerId 1
 * gives Long.MAX_VALUE minus 1.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewType

class ChallengeSubHeaderItem(
    val headerId: Int,
    val title: String,
) : ListItem {
    override val viewType: Int
        get() = ViewType.SUB_HEADER

    override val uniqueId: Long
        get() = Long.MAX_VALUE - headerId
}
