package velrato.android.ui.activity.presentation.screen.activity.history.view

import rx.subjects.PublishSubject
import velrato.android.ui.activity.presentation.screen.activity.history.view.graph.ActivityHistoryGraphItemViewHolder
import velrato.android.ui.activity.presentation.screen.activity.history.view.list.ActivityHistoryListItemViewHolder

/** Clicks in the activity history graph and list, for the history screen to act on. */
object ActivityHistoryBus {
    /**
     * PublishSubject delivers only clicks made after subscribing; earlier ones are lost.
     */
    val onGraphItemClicked: PublishSubject<ActivityHistoryGraphItemViewHolder.GraphItemClicked> = PublishSubject.create()
    /**
     * The object lives as long as the process, so every subscriber must unsubscribe itself.
     */
    val onListItemClicked: PublishSubject<ActivityHistoryListItemViewHolder.ListItemClicked> = PublishSubject.create()
}
