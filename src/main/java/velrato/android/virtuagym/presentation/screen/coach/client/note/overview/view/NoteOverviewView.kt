/*
 * The callbacks a notes presenter uses to drive the overview screen: tip, count, empty state, list
 * visibility, items and refresh spinner.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem

interface NoteOverviewView {
    fun showTabTip()
    fun setNoteCount(count: Int)
    fun showNoNotes()
    fun hideNoNotes()
    fun hideList()
    fun showList()
    fun setNotes(notes: List<NoteOverViewNoteItem>)
    fun hideLoader()
}
