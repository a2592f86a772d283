/*
 * Loads the past results of one activity definition and shows them on an attached view, with the
 * chosen filter's label and its highest value across all results. loadHistory subscribes to the
 * interactor and, when results arrive, calls the view three times in this order: the list, the
 * name resource, then the value. valueOf maps each result to one number for the filter type, and
 * the maximum is taken over those numbers. The view is set from outside and may be null, in which
 * case results are dropped.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.presenter

import androidx.compose.runtime.internal.StabilityInferred

import velrato.android.activity_core.domain.model.activityeditabledata.ActivityEditableData
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.base.Presenter
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.widget.activity.history.ActivityHistoryInteractor

import javax.inject.Inject

@StabilityInferred(parameters = 0)
class ActivityDetailHistoryPresenter @Inject constructor() : Presenter() {

    /**
     * Every view call uses a safe call, so nothing is shown while this is null.
     */
    var view: View? = null
    lateinit var activityEditableData: ActivityEditableData

    @Inject lateinit var navigator: NavigatorActivityUI

    @Inject lateinit var historyInteractor: ActivityHistoryInteractor

    /** Shows the definition's past results and, for [filterType], the highest value with the filter's name. */
    fun loadHistory(activityDefinitionLocalId: Long, filterType: ActivityHistoryFilterType) {
        // The interactor's history source is wrapped by applySchedulers and then subscribed to,
        // and the lambda receives the results list.
        RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(historyInteractor.getHistory(activityDefinitionLocalId))) { results ->
            view?.showHistory(ArrayList(results))
            view?.showFilterTypeName(filterType.nameId)
            // maxOfOrNull gives null on an empty list, so no results shows 0f. For example,
            // DURATION results of 90 and 150 seconds map to 1.5 and 2.5, and 2.5 is shown.
            view?.showFilterValue(filterType, results.maxOfOrNull { valueOf(it, filterType) } ?: 0f)
        }
    }

    // Duration in minutes; seconds, weight and reps as stored.
    fun valueOf(result: ActivityHistoryInteractor.Result, filterType: ActivityHistoryFilterType): Float = when (filterType) {
        // Float division keeps fractions: 150 seconds gives 2.5 minutes.
        ActivityHistoryFilterType.DURATION -> result.activity.durationInSeconds / 60f
        ActivityHistoryFilterType.MAX_SECONDS -> result.activity.durationInSeconds.toFloat()
        // A result with no sets counts as 0f, and MAX_REPS handles a result with no sets the same
        // way.
        ActivityHistoryFilterType.MAX_WEIGHT -> result.sets.maxOfOrNull { it.weight } ?: 0f
        ActivityHistoryFilterType.MAX_REPS -> result.sets.maxOfOrNull { it.reps.toFloat() } ?: 0f
    }

    companion object

    /**
     * The view receives the list, the filter's string resource id and the highest value.
     */
    interface View {
        fun showHistory(historyResults: ArrayList<*>)
        fun showFilterValue(filterType: ActivityHistoryFilterType, highestValue: Float)
        fun showFilterTypeName(nameStringResId: Int)
    }
}
