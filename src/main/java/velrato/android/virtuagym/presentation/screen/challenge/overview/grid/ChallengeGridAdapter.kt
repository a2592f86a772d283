/*
 * Feeds the challenge overview grid by registering one delegate per view type, which the shared
 * multi-view-type adapter looks up through getDelegateAdapters. Each setItems call also recounts
 * the joined challenges, which the item decoration reads to decide column sides.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.util.SparseArray
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.MultiViewTypeAdapter
import velrato.android.common.presentation.adapter.ViewType
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem

class ChallengeGridAdapter(
    onItemClick: (Challenge) -> Unit,
) : MultiViewTypeAdapter() {
    object ChallengeViewType {
        val subHeaderViewType = ViewType.SUB_HEADER
    }

    private val delegateAdapters = SparseArray<ViewTypeDelegateAdapter>()
    var joinedChallengeCount: Int = 0
        private set

    init {
        delegateAdapters.put(ChallengeViewType.subHeaderViewType, ChallengeSubHeaderItemDelegateAdapter())
        // Challenge cards use view type 2, and the item decoration tests the same literal, so both
        // must change together.
        delegateAdapters.put(2, ChallengeItemDelegateAdapter(onItemClick = onItemClick))
        setHasStableIds(true)
    }

    override fun setItems(items: MutableList<ListItem>) {
        super.setItems(items)
        // Items that are not ChallengeItem, or have no challenge, count as not joined; e.g. a
        // header plus three joined cards gives 3.
        joinedChallengeCount =
            items
                .filter {
                    val challengeItem = it as? ChallengeItem
                    challengeItem?.challenge?.joined ?: false
                }.size
    }

    override fun getDelegateAdapters(): SparseArray<ViewTypeDelegateAdapter> = delegateAdapters
}
