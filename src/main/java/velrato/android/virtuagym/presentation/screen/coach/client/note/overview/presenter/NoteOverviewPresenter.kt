/*
 * Loads the selected client's notes from the local member_note table and hands them to the view,
 * optionally narrowed to one note type. loadNotes builds the query, turns the cursor into
 * entities, passes them through NoteOverviewFilter, and gives the list to a
 * NoteOverviewSubscriber. That subscriber fills the view and, after a load, subscribes to sync
 * events that trigger further reloads. deleteItem and checkTabTipAndLoad both end in loadNotes.
 * Every Rx subscription goes into one composite, and view must be set before a load result arrives
 * because the subscriber reads it.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter

import com.google.android.material.internal.SharedHelpers
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.coaching.domain.db.note.operation.MarkAsDeleted
import velrato.android.coaching.domain.model.note.MemberNoteType
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.MapCursorToEntitiesFunction
import velrato.android.common.data.rxjava.OnErrorLogException
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.data.location.NoteOverviewFilter
import velrato.android.virtuagym.domain.prefs.TabTipPrefsInteractor
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverviewInteractor
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewView
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class NoteOverviewPresenter @Inject constructor() : Presenter() {

    @Inject
    lateinit var interactor: NoteOverviewInteractor
    @Inject
    lateinit var syncBus: SyncBus

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var tabTipPrefsInteractor: TabTipPrefsInteractor

    @Inject
    lateinit var syncWorkerManager: SyncWorkerManager

    lateinit var view: NoteOverviewView

    /**
     * Null means notes of every type are loaded; a change takes effect on the next loadNotes call.
     */
    var noteTypeFilter: MemberNoteType? = null

    /**
     * Holds the load, delete and sync subscriptions together, including the separate
     * syncSubscriptions composite.
     */
    val subscriptions = CompositeSubscription()

    /** The sync listeners that a completed load added; [subscriptions] holds them too. */
    var syncSubscriptions: CompositeSubscription? = null

    /**
     * Each call starts a new query and adds one more subscription; it is also the reload path used
     * after deletes and successful syncs.
     */
    fun loadNotes() {
        val repository = interactor.repository

        // Reading the injected property fails fast when it has not been injected.
        repository.coachClientRepository
        val selectedMemberLocalId = CoachClientRepository.getSelectedMemberLocalId()
        repository.coachClientRepository
        val selectedMemberId = CoachClientRepository.getSelectedMemberId()

        // A note matches when either its local or its server member id equals the selected
        // member's; rows flagged deleted are left out.
        val selection = "(local_member_id = $selectedMemberLocalId OR member_id = $selectedMemberId) AND deleted = 0"

        val builder = SharedHelpers.createQueryBuilder()
        builder.from("member_note")
        builder.where(selection)
        val typeFilter = noteTypeFilter
        // Only a set filter adds the AND on note_type, compared with the type's technicalValue.
        if (typeFilter != null) {
            builder.and("note_type")
            builder.isEqualTo(typeFilter.technicalValue)
        }
        // Newest notes come first, so the list shows the latest note at the top.
        builder.orderBy("timestamp DESC")

        val query = builder.build()
        val cursorObservable = SharedHelpers.selectDatabase(query).toObservable()
        val entitiesObservable = cursorObservable.map(MapCursorToEntitiesFunction(repository.mapper))
                .map(NoteOverviewFilter(interactor, 0))

        // The mapped list goes to a subscriber in LOAD_NOTES mode; errors go to
        // OnErrorLogException instead of the view.
        val subscription = RxJavaExtensionsUtils.applySchedulers(entitiesObservable)
                .subscribe(NoteOverviewSubscriber(this, NoteOverviewSubscriber.LOAD_NOTES), OnErrorLogException())
        subscriptions.add(subscription)
    }

    /**
     * Flags the note as deleted and reloads only on success, so the row disappears through the
     * deleted = 0 clause.
     */
    fun deleteItem(item: NoteOverViewNoteItem) {
        // Reading the injected property fails fast when it has not been injected.
        interactor.dataMapper
        val operationResult = MarkAsDeleted(item.id).execute()
        val scheduledDelete = RxJavaExtensionsUtils.applySchedulers(operationResult)
        val subscription = RxJavaExtensionsUtils.subscribeOnSuccess(scheduledDelete) { loadNotes() }
        subscriptions.add(subscription)
    }

    fun checkTabTipAndLoad() {
        // Reading the injected property fails fast when it has not been injected.
        tabTipPrefsInteractor
        // The tip is shown only when this preference reads true; the notes load either way.
        if (SharedHelpers.getPreferenceBoolean(VelratoAppBase.prefs, "coach.tab_tip_coach_notes_enabled", true)) {
            view.showTabTip()
        }
        loadNotes()
    }
}
