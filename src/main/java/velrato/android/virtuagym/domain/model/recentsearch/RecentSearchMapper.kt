/*
 * Turns the cursor's current row into a RecentSearchItem. getColumnIndexOrThrow fails fast if a
 * column is missing.
 */
package velrato.android.virtuagym.domain.model.recentsearch

import android.database.Cursor
import velrato.android.common.data.Mapper
import javax.inject.Inject

/** Reads a `recent_search` row (columns query, club_id, timestamp). */
class RecentSearchMapper @Inject constructor() : Mapper.CursorMapper {
    /**
     * The caller must have positioned the cursor first. A null query becomes an empty string.
     */
    override fun fromCursor(cursor: Cursor): RecentSearchItem = RecentSearchItem(
        cursor.getString(cursor.getColumnIndexOrThrow("query")) ?: "",
        cursor.getLong(cursor.getColumnIndexOrThrow("club_id")),
        cursor.getLong(cursor.getColumnIndexOrThrow("timestamp")),
    )
}
