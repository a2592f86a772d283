/*
 * Loads one page of activity browser items from the local database. getItems turns the filter
 * arguments into SQL through ActivityQueryBuilder, runs it with RawDatabaseOperation, and passes
 * the cursor to mapAll with the injected mapper.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import android.database.Cursor
import androidx.annotation.IntRange
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.extensions.mapAll
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityBrowserItemRepository @Inject constructor() : Repository<ActivityBrowserItem>() {

    /**
     * This is field-injected, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var mapper: ActivityBrowserItemMapper

    suspend fun getItems(
        searchText: String?,
        category: String? = null,
        equipmentFilterKeys: Set<String>,
        difficultyFilter: List<Difficulty>,
        @IntRange(from = 1) page: Int = 1,
        showTrackablesOnly: Boolean = false,
        hideInactiveItems: Boolean = false,
        clubId: Long = 0L,
    ): List<ActivityBrowserItem> {
        // Building, running and mapping the query all happen on the IO dispatcher, so callers may
        // suspend here from the main thread.
        return withContext(Dispatchers.IO) {
            // showTrackablesOnly changes the result type of the whole query rather than adding one
            // more filter.
            val resultType = if (showTrackablesOnly) {
                ActivityQueryBuilder.ResultType.GPS_TRACKABLES
            } else {
                ActivityQueryBuilder.ResultType.ACTIVITY_DEFINITION
            }
            val query = ActivityQueryBuilder(resultType).apply {
                this.equipmentFilter = equipmentFilterKeys
                this.muscleGroup = category
                this.difficulties = difficultyFilter
                // Surrounding spaces are trimmed off, and a null search text stays null.
                this.searchText = searchText?.trim()
                this.excludeHidden = hideInactiveItems
                this.clubId = clubId
                this.includeLastUsed = true

                this.page = page
                // ActivityBrowserModel checks against the same 50 to detect the last page, so
                // change both values together.
                this.pageSize = 50
            }.buildSql()
            val cursor: Cursor = RawDatabaseOperation(query).execute()
            cursor.mapAll(mapper)
        }
    }

}
