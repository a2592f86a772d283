package velrato.android.coaching.domain.db.note.operation

import android.content.ContentValues
import velrato.android.common.data.db.operation.AsyncDatabaseOperation

// Soft-deletes a member note (kept dirty so the deletion is synced); emits the changed row count.
class MarkAsDeleted(val noteId: Long) : AsyncDatabaseOperation<Int>() {
    /**
     * Returns 0 when no row has noteId as _id; an already deleted note is updated again.
     */
    override fun executeOperation(): Int = database.update("member_note",
        ContentValues().apply { put("deleted", 1); put("dirty", 1) }, "_id = ?", arrayOf(noteId.toString()))
}
