/*
 * Drives the challenge overview screen. Each time the screen is shown it runs a challenge sync
 * until one succeeds and then refreshes. A refresh either loads the joined challenges together
 * with a first page of all challenges, or reruns the view's search. Replies reach
 * ChallengeActionHandler instances, which update allItems and call showChallenges to group the
 * active items into displayedItems for the view. search clears subscriptions, so replies to
 * earlier requests are dropped.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.presenter

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.onSyncFinished
import velrato.android.common.extensions.zipSingles
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForLoggedInUserRequestGet
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForOtherUserRequestGet
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeSubHeaderItem
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeOverviewRetrieveInteractor
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import mapper.ChallengeResponseMapper
import rx.Single

import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ChallengeOverviewPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var networkDetector: NetworkDetector

    @Inject
    lateinit var retrieveInteractor: ChallengeOverviewRetrieveInteractor

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor

    /**
     * Must be assigned before onScreenShown, refresh, loadChallenges or search run, since each of
     * them reaches it and an unset lateinit throws on read.
     */
    lateinit var view: View

    /**
     * Set only after a successful sync; after a failed one it stays false, so the next
     * onScreenShown starts the sync again.
     */
    var synced = false

    var query: String = ""

    /**
     * All challenge items loaded so far.
     */
    var allItems = arrayListOf<ChallengeItem>()

    /**
     * The items shown in the grid, including the sub headers.
     */
    var displayedItems = arrayListOf<ListItem>()

    /**
     * Holds the load and search subscriptions; clear() unsubscribes them but, unlike
     * unsubscribe(), keeps the container usable for later requests.
     */
    val subscriptions = CompositeSubscription()

    /**
     * Offline, only the empty state is shown and nothing is requested. Online, the joined
     * challenges and page 1 of all challenges with an empty query are combined, and the success
     * handler flattens both, keeps the first item per remote id and replaces allItems.
     */
    fun loadChallenges() {
        if (!networkDetector.isConnected()) {
            view.showEmptyState()
        } else {
            view.hideErrorMessage()
            view.showLoader()

            val listOfRequests: MutableList<Single<*>> = mutableListOf<Single<*>>().apply {
                // Fetches joined items
                add(
                    if (retrieveInteractor.userDetails.isViewingOtherUser()) {
                        // Viewing another user, the joined list is requested for that user's id in
                        // the current or default club; the logged-in branch needs only the club
                        // id.
                        val requester = retrieveInteractor.challengeRequester
                        requester.mapChallengesResponse(requester.executeApiRequest(
                            JoinedChallengeForOtherUserRequestGet(
                                retrieveInteractor.userDetails.getCurrentOrDefaultClubId(),
                                retrieveInteractor.userDetails.getUserId()
                            )
                        ))
                            .map(ChallengeResponseMapper(retrieveInteractor, 0))
                            .flatMap(ChallengeResponseMapper(retrieveInteractor, 1))
                            .applySchedulers()
                    } else {
                        val requester = retrieveInteractor.challengeRequester
                        requester.mapChallengesResponse(requester.executeApiRequest(
                            JoinedChallengeForLoggedInUserRequestGet(
                                retrieveInteractor.userDetails.getCurrentOrDefaultClubId()
                            )
                        ))
                            .map(ChallengeResponseMapper(retrieveInteractor, 3))
                            .flatMap(ChallengeResponseMapper(retrieveInteractor, 4))
                            .applySchedulers()
                    }
                )

                // Fetches other
                add(retrieveInteractor.retrieveChallenges(1, ""))
            }

            // Added to subscriptions so a later search can cancel it; the failure handler receives
            // the Throwable through call as Any and just shows the empty state.
            subscriptions
                .add(
                    zipSingles(listOfRequests)
                        .subscribe(
                            ChallengeActionHandler(
                                presenter = this@ChallengeOverviewPresenter,
                                eventType = ChallengeActionHandler.EVENT_SYNC_NEW_CHALLENGES_COMPLETE
                            ),
                            ChallengeActionHandler(
                                presenter = this@ChallengeOverviewPresenter,
                                eventType = ChallengeActionHandler.EVENT_SYNC_NEW_CHALLENGES_FAILED
                            )::call
                        )
                )
        }
    }

    /**
     * A null or empty query from the view reloads the full overview; otherwise the search is rerun
     * and the query written back into the view's search field.
     */
    fun refresh() {
        if (view.getQuery().isNullOrEmpty()) loadChallenges()
        else {
            view.getQuery()?.let { query ->
                search(query)
                view.setSearchQuery(query)
            }
        }
    }

    /**
     * Rebuilds displayedItems from the active challenges only. Joined ones come first under a
     * header with their count, and the Other header is added only when both groups are non-empty.
     * For example, 2 joined and 3 other active items give header, 2 items, header, 3 items: 7
     * rows; with no joined items the others appear with no header.
     */
    fun showChallenges(challenges: List<ChallengeItem>) {
        displayedItems = arrayListOf()
        challenges.filter { it.challenge.isActive() }.let { activeChallenges ->
            val joinedChallenges = activeChallenges.filter { it.challenge.joined }
            val otherChallenges = activeChallenges.filter { !it.challenge.joined }

            if (joinedChallenges.isNotEmpty()) {
                displayedItems.add(ChallengeSubHeaderItem(
                    0,
                    resourceRetriever.getString(R.string.joined_amount_x, joinedChallenges.size)
                ))
                displayedItems.addAll(joinedChallenges)

                if (otherChallenges.isNotEmpty()) {
                    displayedItems.add(ChallengeSubHeaderItem(
                        1,
                        resourceRetriever.getString(R.string.other)
                    ))
                }
            }
            displayedItems.addAll(otherChallenges)
        }

        // Loader and empty state are cleared before the items are handed over; then empty state or
        // content is chosen by whether the given list is empty.
        view.clearEmptyState()
        view.hideLoader()

        view.showItems(displayedItems)

        if (challenges.isEmpty()) {
            view.showEmptyState()
        } else {
            view.showContent()
        }
    }

    /**
     * Clears subscriptions first so a reply to an earlier load or search cannot overwrite the new
     * results. A non-empty query empties allItems because search pages are appended to it; an
     * empty or null query falls back to loadChallenges.
     */
    fun search(query: String?) {
        subscriptions.clear()
        this.query = query ?: ""

        if (this.query.length > 0) {
            allItems.clear()
            view.showLoader()
            loadChallengesPage(1, this.query)
        } else {
            loadChallenges()
        }
    }

    /**
     * Each page reaches the search handler, which appends to allItems only items that are not
     * joined and not already present by remote id, then redraws everything.
     */
    fun loadChallengesPage(index: Int, query: String) {
        subscriptions.add(
            retrieveInteractor
                .retrieveChallenges(index, query)
                .subscribe(
                    ChallengeActionHandler(
                        presenter = this@ChallengeOverviewPresenter,
                        eventType = ChallengeActionHandler.EVENT_SEARCH_COMPLETE
                    ),
                    ChallengeActionHandler(
                        presenter = this@ChallengeOverviewPresenter,
                        eventType = ChallengeActionHandler.EVENT_SEARCH_FAILED
                    )::call
                )
        )
    }

    /**
     * Until a sync has succeeded, each call starts one and refreshes when it finishes either way;
     * afterwards it refreshes at once. Analytics tracking happens on every call, without waiting
     * for the sync.
     */
    fun onScreenShown() {
        if (synced) refresh() else {
            syncWorkerManager.startSync(FitnessSyncWorkerType.CHALLENGE_UPDATE_SYNC.type).onSyncFinished(
                success = {
                    refresh()
                    synced = true
                },
                error = { refresh() }
            )
        }

        analyticsInteractor.trackScreen(AnalyticsScreen.CHALLENGE_OVERVIEW)
    }

    interface View {
        fun showLoader()

        fun hideLoader()
        fun showEmptyState()

        fun clearEmptyState()

        /**
         * May return null; refresh treats null like an empty query and loads the full overview.
         */
        fun getQuery(): String?

        fun setSearchQuery(query: String)

        fun showContent()

        fun showItems(items: List<ListItem>)

        fun hideErrorMessage()
    }
}
