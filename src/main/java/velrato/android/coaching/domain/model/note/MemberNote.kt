/*
 * A coach's note on a member. remoteId matches member_note.note_id and stays null until the server
 * has the note, while isDeleted and isDirty mirror the row's sync flags. timestamp has no default
 * and must always be given.
 */
package velrato.android.coaching.domain.model.note

import velrato.android.common.data.unit.Timestamp

class MemberNote(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var localMemberId: Long = 0L,
    var memberId: Long = 0L,
    var type: MemberNoteType? = null,
    var text: String = "",
    var authorName: String? = null,
    var authorImageUrl: String? = null,
    var timestamp: Timestamp,
    var isDeleted: Boolean = false,
    var isDirty: Boolean = false,
)
