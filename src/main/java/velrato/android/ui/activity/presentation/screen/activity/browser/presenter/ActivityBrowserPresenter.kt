/*
 * Presenter for the activity browser. It copies club and search from the view into the model,
 * reloads page 1 whenever the search or muscle group changes, and appends later pages on request.
 * On a click it either opens the activity's history or returns the pick. Loads run in
 * presenterScope and report their results to the view.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.presenter

import kotlinx.coroutines.launch
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserItem
import velrato.android.ui.activity.presentation.screen.activity.browser.model.ActivityBrowserModel
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserView
import javax.inject.Inject

/** Loads the activity browser's list page by page for the current search and muscle group and returns the picked activity. */
class ActivityBrowserPresenter @Inject constructor() : ScreenPresenter() {
    @Inject lateinit var model: ActivityBrowserModel
    @Inject lateinit var navigator: NavigatorActivityUI
    /**
     * Must be set before onScreenCreated, which reads it first.
     */
    lateinit var view: ActivityBrowserView

    fun onScreenCreated() {
        model.clubId = view.getClubId()
        model.searchQuery = view.getSearchQuery()
        loadFirstPage()
    }

    /**
     * Reloads even when the query has not changed.
     */
    fun search(query: String?) {
        model.searchQuery = query
        loadFirstPage()
    }

    fun filterByMuscleGroup(group: String?) {
        // The same group, including null twice, skips the reload.
        if (group == model.category) return
        model.category = group
        loadFirstPage()
    }

    fun loadFirstPage() {
        // hideProgress below runs after both success and error.
        view.showProgress()
        presenterScope.launch {
            try {
                val items = model.getItemsForPage(1)
                // Clears any earlier error before showing the new outcome.
                view.hideError()
                // An empty page 1 shows the empty state instead of a list.
                if (items.isEmpty()) {
                    view.showNoActivities()
                } else {
                    view.hideEmptyState()
                    view.showActivities(items)
                }
            } catch (e: Exception) {
                Logger.logError(e)
                view.showError()
            }
            view.hideProgress()
        }
    }

    /**
     * Failures here are only logged; the list keeps its rows and the loading-more indicator is
     * still hidden.
     */
    fun loadPage(page: Int) {
        presenterScope.launch {
            try {
                view.appendActivities(model.getItemsForPage(page))
            } catch (e: Exception) {
                Logger.logError(e)
            }
            view.hideLoadingMore()
        }
    }

    fun onItemClicked(item: ActivityBrowserItem) {
        // Browsing (not picking) shows the activity's history.
        if (view.getFlowConfig().isBrowseMode) return navigator.openActivityHistory(item.definitionId, ActivityHistoryFilterType.DURATION)
        // Picking returns a one-id list and then closes the screen; in browse mode the method has
        // already returned and the screen stays open.
        view.returnResult(ActivityBrowserResult(listOf(item.definitionId)))
        view.finishScreen()
    }
}
