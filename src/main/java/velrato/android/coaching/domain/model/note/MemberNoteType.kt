/*
 * Lists the note categories, each pairing the value stored for it with a string resource used for
 * display.
 */
package velrato.android.coaching.domain.model.note

import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

// technicalValue is what the member_note.note_type column and the server hold.
enum class MemberNoteType(val technicalValue: String, val nameResId: Int) {
    GENERAL("general", R.string.data_member_note_type_general),
    TRAINING("training", R.string.data_member_note_type_training),
    NUTRITION("nutrition", R.string.data_member_note_type_nutrition),
    MEDICAL("medical", R.string.data_member_note_type_medical);

    companion object {
        @JvmStatic
        fun fromTechnicalValue(value: String?): MemberNoteType? = values().firstOrNull { it.technicalValue == value }
    }
}
