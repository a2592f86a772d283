package velrato.android.ui.activity.presentation.screen.activity.detail.presenter

import androidx.compose.runtime.internal.StabilityInferred

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class ActivityDetailHistoryPresenter @Inject constructor() : Presenter() {

    /**
     * Nullable, so callers must handle the case where no view is attached.
     */
    var view: View? = null
    /**
     * Must be assigned before first use, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var activityEditableData: ActivityEditableData

    @Inject lateinit var navigator: NavigatorActivityUI

    @Inject lateinit var historyInteractor: ActivityHistoryInteractor

    companion object

    interface View {
        fun showHistory(futureHistoryResults: ArrayList<*>)
        /**
         * highestValue is a Float for every filter type, duration included.
         */
        fun showFilterValue(filterType: ActivityHistoryFilterType, highestValue: Float)
        fun showFilterTypeName(nameStringResId: Int)
    }
}
