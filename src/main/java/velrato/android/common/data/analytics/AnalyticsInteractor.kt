/*
 * Records analytics calls in memory: track, logEvent and trackScreen all end in record, which logs
 * the name and parameters and appends them to the shared list.
 */
package velrato.android.common.data.analytics

import velrato.android.logging.Logger
import javax.inject.Inject

// No analytics service is bundled: events are logged and kept in `tracked` (newest last).
class AnalyticsInteractor @Inject constructor() {

    fun track(event: AnalyticsEvent, params: AnalyticsParameterBuilder? = null) =
        record(event.eventName, params?.params ?: emptyMap<String, String>())

    /**
     * Behaves exactly like track with the given parameters.
     */
    fun logEvent(event: AnalyticsEvent, params: AnalyticsParameterBuilder) = track(event, params)

    /**
     * data is stored through toString under the key "data"; with no data, the map is empty.
     */
    fun trackScreen(screen: AnalyticsScreen, data: Any? = null) =
        record("screen_" + screen.screenName, if (data == null) emptyMap<String, String>() else mapOf("data" to data.toString()))

    fun refreshUserProperties() {
        Logger.d("analytics: refresh user properties")
    }

    private fun record(name: String, params: Map<String, String>) {
        Logger.d("analytics: $name $params")
        // The list lives in the companion and is shared by all instances, so each write locks it,
        // and readers should hold the same lock.
        synchronized(tracked) { tracked.add(name to params) }
    }

    companion object {
        val tracked = ArrayList<Pair<String, Map<String, String>>>()
    }
}
