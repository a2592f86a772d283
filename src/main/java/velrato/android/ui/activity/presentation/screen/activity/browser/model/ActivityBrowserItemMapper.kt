/*
 * Turns a cursor row into an ActivityBrowserItem; only the id column is required, and other
 * columns read as null when they are missing or NULL.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import android.database.Cursor
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as T
import velrato.android.common.data.Mapper
import javax.inject.Inject

/** Reads a row of ActivityQueryBuilder's definition query; columns the query did not select stay null. */
class ActivityBrowserItemMapper @Inject constructor() : Mapper.CursorMapper {

    /**
     * ID uses getColumnIndexOrThrow, so a query without it fails with IllegalArgumentException.
     * isHidden and isPro are true only for exactly 1, so null gives false; sortOrder falls back to
     * 0, and lastUsed comes from the last_used column alias.
     */
    override fun fromCursor(cursor: Cursor): ActivityBrowserItem = ActivityBrowserItem(
        definitionId = cursor.getLong(cursor.getColumnIndexOrThrow(T.ID)),
        name = cursor.string(T.NAME),
        thumb = cursor.string(T.THUMB),
        icon = cursor.string(T.ICON),
        isHidden = cursor.long(T.HIDDEN) == 1L,
        sortOrder = cursor.long(T.SORT_ORDER)?.toInt() ?: 0,
        keywords = cursor.string(T.KEYWORDS),
        equipment = cursor.string(T.EQUIPMENT),
        isPro = cursor.long(T.PRO) == 1L,
        lastUsed = cursor.long("last_used"),
    )

    /**
     * getColumnIndex returns −1 for an absent column, which the filter turns into null.
     */
    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getString(it) }

    private fun Cursor.long(column: String): Long? =
        getColumnIndex(column).takeIf { it >= 0 && !isNull(it) }?.let { getLong(it) }
}
