package velrato.android.virtuagym.domain.sync.worker

import rx.Single
import velrato.android.coaching.domain.api.CoachRequester
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.note.operation.ReplaceSyncedNotes
import velrato.android.common.VelratoAppBase
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/** The coach notes sync: sends the deletions of synced notes, then stores the selected client's notes as the server holds them. */
class FitnessCoachNotesSyncWorker @Inject constructor() {
    @Inject lateinit var coachRequester: CoachRequester

    fun doWork(): Single<Boolean> = Single.fromCallable {
        // Deletions go out first, one blocking call each; any failure ends the run before the
        // notes are replaced.
        VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery("SELECT note_id FROM member_note WHERE deleted = 1 AND note_id IS NOT NULL", null)
            .mapToList { it.getLong(0) }.forEach { coachRequester.deleteNote(it).toBlocking().value() }
        val memberId = CoachClientRepository.getSelectedMemberId()
        // Runs only after every deletion succeeded, and replaces the selected member's notes with
        // the server's list.
        ReplaceSyncedNotes(memberId, coachRequester.getNotes(memberId).toBlocking().value()).executeNow()
        true
    }
}
