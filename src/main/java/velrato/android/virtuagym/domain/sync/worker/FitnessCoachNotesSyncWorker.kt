package velrato.android.virtuagym.domain.sync.worker

import android.content.ContentValues
import rx.Single
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/** The coach notes sync: sends the deletions of synced notes, then stores the selected client's notes as the server holds them. */
class FitnessCoachNotesSyncWorker @Inject constructor() {
    @Inject lateinit var coachRequester: CoachRequester

    fun doWork(): Single<Boolean> = Single.fromCallable {
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        db.rawQuery("SELECT note_id FROM member_note WHERE deleted = 1 AND note_id IS NOT NULL", null)
            .mapToList { it.getLong(0) }.forEach { coachRequester.deleteNote(it).toBlocking().value() }
        val memberId = CoachClientRepository.getSelectedMemberId()
        val notes = coachRequester.getNotes(memberId).toBlocking().value()
        db.beginTransaction()
        try {
            db.delete("member_note", "deleted = 1 OR (note_id IS NOT NULL AND dirty = 0 AND member_id = ?)", arrayOf(memberId.toString()))
            notes.forEach {
                db.insert("member_note", null, ContentValues().apply {
                    put("note_id", it.remoteId); put("member_id", it.memberId); put("note_type", it.type?.technicalValue); put("text", it.text)
                    put("author_name", it.authorName); put("author_image_url", it.authorImageUrl); put("timestamp", it.timestamp.toSeconds())
                })
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        true
    }
}
