package velrato.android.virtuagym.presentation.screen.coach.client.note.overview.presenter

import velrato.android.common.domain.sync.SyncBus
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import rx.functions.Action1
import rx.subscriptions.CompositeSubscription

/**
 * Handles the loaded notes and the sync events of [presenter]; [type] selects which one.
 */
class NoteOverviewSubscriber(val presenter: NoteOverviewPresenter, val type: Int) : Action1<Any?> {

    override fun call(value: Any?) {
        when (type) {
            LOAD_NOTES -> {
                // Unchecked cast: LOAD_NOTES subscribers are only given the mapped note list from
                // loadNotes.
                val memberNoteItems = value as List<NoteOverViewNoteItem>
                // An empty result shows the empty state and hides the list, with the count set to
                // 0.
                if (memberNoteItems.isEmpty()) {
                    presenter.view.setNoteCount(0)
                    presenter.view.showNoNotes()
                    presenter.view.hideList()
                } else {
                    presenter.view.setNoteCount(memberNoteItems.size)
                    presenter.view.hideNoNotes()
                    presenter.view.setNotes(memberNoteItems)
                    presenter.view.showList()
                }

                // Reading the injected property fails fast when it has not been injected.
                presenter.syncBus
                // The first completed load adds the sync subscriptions, and a load adds them again
                // only once they were released, so each sync success reloads once.
                if (presenter.syncSubscriptions?.isUnsubscribed != false) {
                    val syncSubscriptions = CompositeSubscription()
                    val subscription = SyncBus.subscribeToSyncSucceeded { presenter.loadNotes() }
                    syncSubscriptions.add(subscription)
                    presenter.syncBus
                    syncSubscriptions.add(SyncBus.subscribeToSyncFinished(NoteOverviewSubscriber(presenter, SYNC_FINISHED)))
                    presenter.syncBus
                    syncSubscriptions.add(SyncBus.subscribeToSyncFailed(NoteOverviewSubscriber(presenter, SYNC_FAILED)))
                    presenter.syncSubscriptions = syncSubscriptions
                    presenter.subscriptions.add(syncSubscriptions)
                }
            }
            // A finished or a failed sync both end the loader; only LOAD_NOTES touches the list.
            SYNC_FINISHED -> presenter.view.hideLoader()
            else -> presenter.view.hideLoader()
        }
    }

    companion object {

        /**
         * Values of type deciding which branch call runs.
         */
        const val LOAD_NOTES = 0
        const val SYNC_FINISHED = 1
        const val SYNC_FAILED = 2
    }
}
