/*
 * Rx OnSubscribe that fetches the current or default club's events and keeps the raw JSON array in
 * preferences under KEY. It then reports how many events there were.
 */
package velrato.android.virtuagym.domain.sync.task.clubevent

import org.json.JSONArray
import rx.Single
import rx.SingleSubscriber
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.JsonApi
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

/** Downloads the club's schedule events and stores them; emits the number stored. */
class DownloadClubEvents @Inject constructor() : Single.OnSubscribe<Int> {
    override fun call(subscriber: SingleSubscriber<in Int>) {
        try {
            // Blocks the subscribing thread until the API answers. A non-array answer throws
            // ClassCastException, which the catch turns into onError.
            val events = JsonApi.call("GET", "club/" + UserDetails().getCurrentOrDefaultClubId() + "/events").toBlocking().value() as JSONArray
            VelratoAppBase.prefs.setString(KEY, events.toString())
            subscriber.onSuccess(events.length())
        } catch (e: Exception) {
            subscriber.onError(e)
        }
    }

    companion object {
        /**
         * Preference key for the events JSON text; each successful run overwrites it.
         */
        const val KEY = "club.events"
    }
}
