package velrato.android.ui.activity.presentation.widget.activity.history

import javax.inject.Inject

/** Source of an activity's past results for the history graph and list. */
class ActivityHistoryInteractor @Inject constructor()
