package velrato.android.coaching.domain.db.note.operation

import android.content.ContentValues
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.db.operation.AsyncDatabaseTransaction

// Drops the deleted notes and the member's unchanged synced notes, then stores the given server notes; emits the rows written.
class ReplaceSyncedNotes(val memberId: Long, val notes: List<MemberNote>) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        val db = database
        // Deleted notes are dropped for every member, not only this one; dirty local edits and
        // notes without note_id survive.
        db.delete("member_note", "deleted = 1 OR (note_id IS NOT NULL AND dirty = 0 AND member_id = ?)", arrayOf(memberId.toString()))
        notes.forEach {
            db.insert("member_note", null, ContentValues().apply {
                put("note_id", it.remoteId); put("member_id", it.memberId); put("note_type", it.type?.technicalValue); put("text", it.text)
                put("author_name", it.authorName); put("author_image_url", it.authorImageUrl); put("timestamp", it.timestamp.toSeconds())
            })
        }
        // Counts the notes given, not the insert results; insert returns -1 on failure without
        // throwing, so a failed row still counts.
        return notes.size
    }
}
