/*
 * Shows the selected client's notes and leaves all loading to an injected NoteOverviewPresenter.
 * The presenter calls back through the NoteOverviewView methods to toggle the list, the empty
 * text, the count, the tip and the refresh spinner. onViewCreated wires the list, the type
 * spinner, pull-to-refresh and the tip, and only then gives the presenter its view and starts
 * checkTabTipAndLoad. Deleting a note goes through a confirm dialog to presenter.deleteItem.
 * Presenter subscriptions are cleared when the view is destroyed.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter.NoteOverviewPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** The selected client's notes: a type filter, the count, the list (tap a note to delete it) and the tab tip (tap to hide it for good). */
class NoteOverviewFragment : Fragment(), NoteOverviewView, NoteOverviewAdapter.OnNoteOverviewItemClickedListener {

    @Inject
    lateinit var presenter: NoteOverviewPresenter

    /**
     * One adapter for the whole fragment life, with this fragment as its click listener.
     */
    private val adapter = NoteOverviewAdapter(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting in onAttach makes presenter available before onViewCreated uses it.
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_note_overview, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.notes_list).let { it.layoutManager = LinearLayoutManager(context); it.adapter = adapter }
        val types = MemberNoteType.values()
        view.findViewById<Spinner>(R.id.note_type_filter).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
                listOf(getString(R.string.coach_notes_all)) + types.map { getString(it.nameResId) })
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, item: View?, position: Int, id: Long) {
                    // Position 0 gives getOrNull(-1), which is null and means no filter; position
                    // 1 gives the first type. Android also calls onItemSelected for the initial
                    // selection after layout, so loadNotes can run in addition to
                    // checkTabTipAndLoad.
                    presenter.noteTypeFilter = types.getOrNull(position - 1)
                    presenter.loadNotes()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        swipe().setOnRefreshListener {
            // Refreshing only starts the notes sync and ignores its result and error; the spinner
            // stops when the presenter calls hideLoader.
            presenter.syncWorkerManager.startSync(FitnessSyncWorkerType.COACH_NOTES_SYNC.type).subscribe({}, {})
        }
        view.findViewById<View>(R.id.tab_tip).setOnClickListener {
            it.visibility = View.GONE
            VelratoAppBase.prefs.setBoolean(Prefs.COACH_TAB_TIP_NOTES_ENABLED, false)
        }
        // Set before checkTabTipAndLoad so the presenter has a view to report to.
        presenter.view = this
        presenter.checkTabTipAndLoad()
    }

    override fun onDestroyView() {
        // Unsubscribes pending presenter work so that no callback reaches requireView after the
        // view is gone, where it would throw.
        presenter.subscriptions.clear()
        super.onDestroyView()
    }

    /**
     * Looked up on each call through requireView, which throws once the view is destroyed.
     */
    private fun swipe() = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

    private fun show(id: Int, shown: Boolean) {
        requireView().findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun onNoteItemClicked(item: NoteOverViewNoteItem) {
        AlertDialog.Builder(requireContext()).setMessage(R.string.coach_notes_delete)
            .setPositiveButton(R.string.coach_delete) { _, _ -> presenter.deleteItem(item) }
            .setNegativeButton(R.string.cancel, null).show()
    }

    override fun showTabTip() = show(R.id.tab_tip, true)
    override fun setNoteCount(count: Int) {
        // The count is passed twice: once to choose the plural form and once as the format
        // argument.
        requireView().findViewById<TextView>(R.id.note_count).text = resources.getQuantityString(R.plurals.coach_notes_count, count, count)
    }
    override fun showNoNotes() = show(R.id.no_notes, true)
    override fun hideNoNotes() = show(R.id.no_notes, false)
    override fun hideList() = show(R.id.notes_list, false)
    override fun showList() = show(R.id.notes_list, true)
    override fun setNotes(notes: List<NoteOverViewNoteItem>) = adapter.submitList(notes)
    override fun hideLoader() {
        swipe().isRefreshing = false
    }
}
