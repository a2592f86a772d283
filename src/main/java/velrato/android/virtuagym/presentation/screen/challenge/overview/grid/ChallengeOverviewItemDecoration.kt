/*
 * Sets the spacing around each challenge card in the two-column grid, while sub-header rows get no
 * offsets. Each card gets a full keyline on one side and half a keyline on the other. The side is
 * chosen from the card's adapter position, whether row 0 is a header, and the adapter's
 * joinedChallengeCount.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class ChallengeOverviewItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as ChallengeGridAdapter
        val viewType = adapter.getItemViewType(itemPosition)
        val isChallenge = viewType == 2
        // Row 0 counts as a header whenever its view type is not the challenge type 2.
        val hasHeader = adapter.getItemViewType(0) != 2

        if (isChallenge) {
            val item = adapter.getItem(itemPosition) as ChallengeItem
            val individualSpacing = view.resources.getDimensionPixelSize(R.dimen.keyline1)
            val halfSpacing = individualSpacing / 2

            // Work out the column from the position, shifted by the header and the number of joined challenges
            val isJoinedChallengeUiItem = !hasHeader || adapter.joinedChallengeCount % 2 == 0
            val isEvenNumberFromWallWithHeader = if (isJoinedChallengeUiItem) itemPosition % 2 == 0 else itemPosition % 2 == 1
            val isJoinedNumberFromWallWithHeader =
                if (item.challenge?.joined == true && isJoinedChallengeUiItem) {
                    !isEvenNumberFromWallWithHeader
                } else {
                    isEvenNumberFromWallWithHeader
                }

            if (isJoinedNumberFromWallWithHeader) {
                outRect.left = individualSpacing
                outRect.right = halfSpacing
            } else {
                outRect.left = halfSpacing
                outRect.right = individualSpacing
            }

            outRect.bottom = individualSpacing

            // Without a header the first two cards, which form the top row, also get a full
            // keyline above them.
            if (itemPosition < 2 && !hasHeader) {
                outRect.top = individualSpacing
            }
        }
    }
}
