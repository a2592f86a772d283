/*
 * Loads a challenge's ranked participants and hands them to a view as a list that always starts
 * with the header item. Changing the rank option or opening the screen goes through
 * reloadRankedUsers, which fetches page 1 and replaces the list, while onLoadNextPage fetches
 * further pages and appends them. Before each full reload, the header's selected user is
 * recomputed from page 1 so the header can show the current user's own row. The header item and
 * view are shared state that callers must set before any load.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.presenter

import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardInteractor
import velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.model.ChallengeLeaderboardUserItem

import kotlinx.coroutines.launch

import javax.inject.Inject

class ChallengeLeaderboardPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var interactor: ChallengeLeaderboardInteractor
    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var networkDetector: NetworkDetector
    /**
     * Neither headerItem nor view is injected, so both must be assigned before any load call or
     * the first access throws.
     */
    lateinit var headerItem: ChallengeLeaderboardHeaderItem
    lateinit var view: View

    fun reloadRankedUsers() {
        // A null or zero participant count hides the leaderboard without making any request.
        if (view.challenge.numberOfParticipants != null && view.challenge.numberOfParticipants!! > 0) {
            if (networkDetector.isConnected()) {
                presenterScope.launch {
                    try {
                        // A full reload always starts from page 1, and later pages come only
                        // through onLoadNextPage.
                        val rankedUsers = interactor.getRankedUsers(view.challenge.remoteId, headerItem.selectedOption, 1)

                        // This runs before the header is added so that the header already holds
                        // the selected user when the list is shown.
                        updateUserItem(rankedUsers)

                        val data = mutableListOf<ListItem>()
                        data.add(headerItem)
                        if (rankedUsers.isEmpty()) {
                            view.showEmptyState()
                        } else {
                            data.addAll(rankedUsers)
                            view.showContent()
                        }
                        view.showLeaderboard(data)
                    } catch (throwable: Throwable) {
                        view.showError()
                    }
                }
            } else {
                view.showError()
            }
        } else {
            view.hideLeaderboard()
        }
    }

    fun onLoadNextPage(pageNumber: Int) {
        presenterScope.launch {
            try {
                // Page failures are only logged; the view is not told and keeps the rows it
                // already has.
                val rankedUsers = interactor.getRankedUsers(view.challenge.remoteId, headerItem.selectedOption, pageNumber)
                view.showAppendedUsers(rankedUsers)
            } catch (throwable: Throwable) {
                Logger.log(throwable)
            }
        }
    }

    // The header shows the current user's own ranking only for a joined, public challenge without combined progress.
    private fun updateUserItem(users: List<ListItem>) {
        val currentUserId = userDetails.getUserId()
        var hideUserItem = true
        val challenge: Challenge = view.challenge
        if (users.isNotEmpty() && !challenge.isPrivate && !challenge.isCombinedProgress && challenge.joined) {
            hideUserItem = false
        }
        var userItem: ChallengeLeaderboardUserItem? = null
        if (!hideUserItem) {
            for (item in users) {
                // The cast expects every fetched item to be a user item; any other item throws,
                // which reloadRankedUsers catches and turns into showError.
                val itemUserId = (item as ChallengeLeaderboardUserItem).userId
                if (itemUserId == currentUserId) {
                    userItem = item
                    break
                }
            }
            if (userItem == null) {
                // This fallback row for a user missing from page 1 has a null rank and truncated
                // progress, so 12.7 is shown as "12".
                userItem = ChallengeLeaderboardUserItem(currentUserId, null, userDetails.getAvatarUrl().orEmpty(), userDetails.getDisplayName(), challenge.progressValue.toInt().toString(), challenge.unit)
            }
        }

        // A null value clears any user shown by an earlier load.
        headerItem.selectedUser = userItem

    }

    interface View {
        fun showContent()
        fun hideLeaderboard()
        fun showLeaderboard(users: List<ListItem>)
        fun showAppendedUsers(users: List<ListItem>)
        fun showError()
        fun showEmptyState()
        val challenge: Challenge
    }
}
