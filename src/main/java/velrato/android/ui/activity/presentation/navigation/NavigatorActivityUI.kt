/*
 * Starts screens from whichever activity BaseActivity.currentActivity() returns when each method
 * runs, passing ids and filters as intent extras.
 */
package velrato.android.ui.activity.presentation.navigation

import android.content.Intent
import android.net.Uri
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity
import velrato.android.ui.activity.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity
import javax.inject.Inject

/** Opens screens from the activity UI on the screen shown now. */
class NavigatorActivityUI @Inject constructor() {
    fun openUrl(url: String) {
        // If no installed app can open the URL, startActivity throws ActivityNotFoundException.
        BaseActivity.currentActivity().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun openActivityHistory(activityDefinitionLocalId: Long, filterType: ActivityHistoryFilterType) {
        val from = BaseActivity.currentActivity()
        // The filter type is sent as an extra, so it must be Serializable or Parcelable for
        // putExtra to accept it.
        from.startActivity(Intent(from, ActivityDetailHistoryActivity::class.java)
            .putExtra(ActivityDetailHistoryActivity.EXTRA_DEFINITION_ID, activityDefinitionLocalId)
            .putExtra(ActivityDetailHistoryActivity.EXTRA_FILTER_TYPE, filterType))
    }

    fun openWorkoutDetail(planDefinitionLocalId: Long) = open(WorkoutDetailActivity::class.java, planDefinitionLocalId)

    /**
     * The schedule screen receives the id under WorkoutDetailActivity's key, because open uses
     * that key for both screens.
     */
    fun openScheduleWorkout(planDefinitionLocalId: Long) = open(ScheduleWorkoutActivity::class.java, planDefinitionLocalId)

    /**
     * Shared by the two plan screens; only the target class differs.
     */
    private fun open(screen: Class<*>, planDefinitionLocalId: Long) {
        val from = BaseActivity.currentActivity()
        from.startActivity(Intent(from, screen).putExtra(WorkoutDetailActivity.EXTRA_PLAN_DEFINITION_ID, planDefinitionLocalId))
    }
}
