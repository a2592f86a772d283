package velrato.android.virtuagym.presentation.screen.challenge.overview.presenter

import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import rx.functions.Action1

/**
 * One handler instance per outcome; eventType selects which branch runs for the emitted value.
 */
class ChallengeActionHandler(
    private val presenter: ChallengeOverviewPresenter,
    private val eventType: Int
) : Action1<Any> {

    override fun call(event: Any) {
        when (eventType) {
            EVENT_SYNC_NEW_CHALLENGES_COMPLETE -> {
                // Merges the results of all requests, keeping each challenge once
                @Suppress("unchecked_cast")
                val list = event as List<List<ChallengeItem>>
                // The first occurrence of a remoteId wins, so a joined challenge also found in the
                // other list keeps its joined version.
                val challenges = list.flatten()
                val seenRemoteIds = HashSet<Long>()
                val duplicatesFreeList = ArrayList<ChallengeItem>()
                for (item in challenges) {
                    if (seenRemoteIds.add(item.challenge.remoteId)) {
                        duplicatesFreeList.add(item)
                    }
                }
                // Replaces allItems with a copy, discarding items gathered by earlier searches.
                presenter.allItems = ArrayList(duplicatesFreeList)
                presenter.showChallenges(presenter.allItems)
            }

            EVENT_SEARCH_COMPLETE -> {
                @Suppress("unchecked_cast")
                (event as List<ChallengeItem>).let { items ->
                    presenter.view.hideLoader()

                    // We only want to suggest new items.
                    // This avoids showing any item twice.
                    if (items.isNotEmpty()) presenter.allItems.addAll(items.filterNot { item -> item.challenge.joined || presenter.allItems.any { it.challenge.remoteId == item.challenge.remoteId } })

                    presenter.showChallenges(presenter.allItems)
                }
            }

            // Both failures leave previously shown items in the list and only show the empty
            // state.
            EVENT_SYNC_NEW_CHALLENGES_FAILED, EVENT_SEARCH_FAILED -> {
                presenter.view.showEmptyState()
            }
        }
    }

    companion object {
        /**
         * The joined and other challenges were retrieved
         */
        const val EVENT_SYNC_NEW_CHALLENGES_COMPLETE = 0

        /**
         * Retrieving the joined and other challenges failed
         */
        const val EVENT_SYNC_NEW_CHALLENGES_FAILED = 1

        /**
         * A page of searched challenges was retrieved
         */
        const val EVENT_SEARCH_COMPLETE = 2

        /**
         * Retrieving a page of searched challenges failed
         */
        const val EVENT_SEARCH_FAILED = 3
    }
}
