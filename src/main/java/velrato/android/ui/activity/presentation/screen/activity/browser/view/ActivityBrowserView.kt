/*
 * Declares what the activity browser presenter can ask of its screen. The screen exposes the
 * configuration and current state through getters: the flow config, club id, search query,
 * multi-select and active filters. Commands cover showing and appending list items, the search bar
 * and prefilled query, filters and result counts, progress, error and empty states, and returning
 * a result or closing.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.common.presentation.screen.equipmentfilter.presenter.EquipmentFilterSetup
import velrato.android.common.presentation.widget.filterbottomsheet.BottomSheetFilterOptionItem

interface ActivityBrowserView {

    fun getFlowConfig(): ActivityFlowConfig

    fun isDarkModeEnabled(): Boolean
    fun setClubId(id: Long)

    fun getClubId(): Long

    fun isFiltersVisible(): Boolean
    fun hideFilters()

    fun isMultiSelectEnabled(): Boolean

    fun hideSearchBar()
    /**
     * The query and the search bar's enabled state are set in one call.
     */
    fun setPrefilledQuery(query: String?, isSearchBarEnabled: Boolean)
    /**
     * The flag says whether the filter options should be refreshed for the new query.
     */
    fun updateSearchQuery(searchQuery: String, updateFilterOptions: Boolean)
    fun getSearchQuery(): String?

    fun appendActivities(activities: List<ListItem>)
    /**
     * Replaces the shown list, whereas appendActivities adds to the end of it.
     */
    fun showActivities(activities: List<ListItem>)
    fun showNoActivities()

    /**
     * Hands the selection back as an ActivityBrowserResult, and finishScreen closes the screen.
     */
    fun returnResult(result: ActivityBrowserResult)
    fun finishScreen()
    fun hideKeyboard()

    fun showTitle(title: String)

    fun showEquipmentFilter(setup: EquipmentFilterSetup)
    fun showDifficulties(difficulties: List<Difficulty>)
    fun clearSelection()

    fun clearFilters()
    fun showFilterOptions(options: List<BottomSheetFilterOptionItem>)
    fun showResultCount(count: Int)

    fun showError()
    fun hideError()
    fun hideEmptyState()
    fun showProgress()
    fun hideProgress()
    fun hideLoadingMore()

    fun showMessage(message: String?)
    fun hasActiveFilters(): Boolean
}
