package velrato.android.virtuagym.data.location

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import rx.functions.Func1
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverviewInteractor

/**
 * Dispatcher by [kind]: 0 maps loaded member notes to list items (target: NoteOverviewInteractor);
 * 3 reloads the challenge on pull-to-refresh (target: ChallengeDetailActivity).
 */
class NoteOverviewFilter(val target: Any, val kind: Int) : Func1<List<*>, List<NoteOverViewNoteItem>>,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Only valid for kind 0; any other target fails the cast with ClassCastException.
     */
    override fun call(notes: List<*>): List<NoteOverViewNoteItem> =
        (target as NoteOverviewInteractor).dataMapper.toItems(notes)

    /**
     * Only valid for kind 3; target must be a ChallengeDetailActivity or the cast throws.
     */
    override fun onRefresh() {
        (target as ChallengeDetailActivity).presenter.loadChallenge(false)
    }
}
