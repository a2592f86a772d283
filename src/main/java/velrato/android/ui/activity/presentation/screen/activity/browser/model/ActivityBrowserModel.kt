/*
 * Holds the activity browser's filter state in mutable properties and loads list items one page at
 * a time. The screen sets the properties first, then calls getItemsForPage. That call passes them
 * to the repository, wrapping the single equipment key in a set.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import androidx.annotation.IntRange
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.widget.activity.listitem.button.search.ActivityBrowserSearchMoreListItem
import javax.inject.Inject

class ActivityBrowserModel @Inject constructor() {

    var searchQuery: String? = null
    var category: String? = null
    var gpsTrackablesOnly = false
    var equipmentKey = "all_equipment"
    var difficulties = emptyList<Difficulty>()
    var excludeInactive = false
    var clubId: Long = 0L

    @Inject lateinit var repository: ActivityBrowserItemRepository

    suspend fun getItemsForPage(@IntRange(from = 1) page: Int): List<ListItem> {
        val items = repository.getItems(
            searchText = searchQuery,
            category = category,
            equipmentFilterKeys = setOf(equipmentKey),
            difficultyFilter = difficulties,
            page = page,
            showTrackablesOnly = gpsTrackablesOnly,
            hideInactiveItems = excludeInactive,
            clubId = clubId,
        )
        // Fewer items than a full page means this is the last page
        return if (gpsTrackablesOnly && items.size < 50) {
            // If 30 trackables come back, the result has 31 items and ends with the search-more
            // entry. If exactly 50 come back, the list is returned as it is.
            items + ActivityBrowserSearchMoreListItem()
        } else {
            items
        }
    }
}
