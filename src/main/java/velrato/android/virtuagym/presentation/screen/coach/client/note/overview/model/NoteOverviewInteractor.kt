/*
 * Groups the injected pieces behind the notes overview. A repository holds CoachClientRepository
 * and a row mapper. The row mapper turns member_note rows into NoteOverViewNoteItem. A data mapper
 * keeps only items of that type from an untyped list.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import android.database.Cursor
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.Mapper
import velrato.android.common.data.unit.Timestamp
import javax.inject.Inject

class NoteOverviewInteractor @Inject constructor() {

    @Inject lateinit var repository: Repository
    @Inject lateinit var dataMapper: DataMapper

    class Repository @Inject constructor() {
        @Inject lateinit var coachClientRepository: CoachClientRepository
        @Inject lateinit var mapper: RowMapper
    }

    /** Reads a `member_note` row; columns the table lacks read as empty. */
    class RowMapper @Inject constructor() : Mapper.CursorMapper {
        override fun fromCursor(cursor: Cursor): NoteOverViewNoteItem {
            // Returns null for a column the cursor lacks or for a NULL value, so each field below
            // picks its own default.
            fun str(c: String) = cursor.getColumnIndex(c).takeIf { it >= 0 && !cursor.isNull(it) }?.let { cursor.getString(it) }
            val type = str("note_type")
            return NoteOverViewNoteItem(
                id = str("_id")?.toLong() ?: 0L,
                imageUrl = str("author_image_url"),
                userName = str("author_name") ?: "",
                type = MemberNoteType.values().firstOrNull { it.technicalValue.toString() == type },
                text = str("text") ?: "",
                timestamp = Timestamp.Factory.fromSeconds(str("timestamp")?.toLong() ?: 0L),
            )
        }
    }

    class DataMapper @Inject constructor() {
        /**
         * Drops every element that is not a NoteOverViewNoteItem, nulls included.
         */
        fun toItems(notes: List<*>): List<NoteOverViewNoteItem> = notes.filterIsInstance<NoteOverViewNoteItem>()
    }
}
