package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import velrato.android.common.presentation.widget.recyclerview.pagination.RecyclerViewPaginationHandler

/** Loads the next leaderboard page when the list is scrolled to its end. */
class InitListCallback(val fragment: ChallengeLeaderboardFragment) : RecyclerViewPaginationHandler.NextPageListener {
    /**
     * Forwards the page index to the fragment's presenter, which must exist by the time the list
     * scrolls to its end.
     */
    override fun onLoadNextPage(nextPageIndex: Int) = fragment.presenter.onLoadNextPage(nextPageIndex)
}
