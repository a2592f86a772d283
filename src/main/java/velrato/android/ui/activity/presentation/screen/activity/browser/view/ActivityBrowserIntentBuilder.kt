/*
 * Collects the options for the activity browser screen in mutable properties and turns them into
 * an Intent that opens ActivityBrowserActivity. Callers set the properties they need and then call
 * buildIntent, which reads their values at that moment and writes each one as an extra.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.view

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.compose.runtime.internal.StabilityInferred

import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig

@StabilityInferred(parameters = 0)
class ActivityBrowserIntentBuilder(activity: Activity, val flowConfig: ActivityFlowConfig) {

    /**
     * The activity itself is the context used to build the Intent.
     */
    val context: Context = activity

    /**
     * Always written as an extra, so the default 0 is sent when no club is set.
     */
    var clubId: Long = 0
    var cardioOnly: Boolean = false
    var gpsTrackableOnly: Boolean = false
    var filtersEnabled: Boolean = false
    var searchBarEnabled: Boolean = false
    var multiSelectEnabled: Boolean = false
    var previewEnabled: Boolean = false
    var darkModeEnabled: Boolean = false
    var prefilledQuery: String? = null

    fun buildIntent(): Intent {
        val intent = Intent(context, ActivityBrowserActivity::class.java)
        intent.putExtra("extra_activity_flow_config", flowConfig)
        intent.putExtra("extra_enable_filters", filtersEnabled)
        intent.putExtra("extra_enable_multi_select", multiSelectEnabled)
        intent.putExtra("extra_enable_preview", previewEnabled)
        // Mass assign and date selection are always sent as false because the builder has no
        // property for them.
        intent.putExtra("extra_enable_mass_assign", false)
        intent.putExtra("extra_enable_date_selection", false)
        intent.putExtra("extra_show_gps_trackable_only", gpsTrackableOnly)
        intent.putExtra("extra_enable_search_bar", searchBarEnabled)
        intent.putExtra("extra_show_only_of_type_cardio", cardioOnly)
        intent.putExtra("extra_enable_dark_mode", darkModeEnabled)
        intent.putExtra("extra_show_club_activities_only_with_club_id", clubId)
        // A null query is put into the Intent as it stands.
        intent.putExtra("extra_prefilled_query", prefilledQuery)
        return intent
    }
}
