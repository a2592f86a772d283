/*
 * One note of the overview list; its data-class equality over all six fields drives the diff
 * callback's content check.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model

import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.data.unit.Timestamp

data class NoteOverViewNoteItem(
    val id: Long,
    val imageUrl: String?,
    val userName: String,
    val type: MemberNoteType?,
    val text: String,
    val timestamp: Timestamp,
)
