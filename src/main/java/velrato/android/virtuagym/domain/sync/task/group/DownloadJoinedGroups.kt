package velrato.android.virtuagym.domain.sync.task.group

import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.model.group.Group
import javax.inject.Inject

class DownloadJoinedGroups @Inject constructor() {

    fun run(): Single<Int> = ApiRequester().executeApiRequest(ApiRequest("GET", "group"))
        .map { JSONObject(it.body ?: "").getJSONArray("result").let { a -> List(a.length()) { i -> a.getJSONObject(i).run { Group(getLong("id"), getString("name")) } } } }
        .map(ActivityMappingFunc(this, 23)).map { it as Int }

    companion object {
        /** The groups the user has joined, in server order. */
        val joinedGroups = mutableListOf<Group>()

        /** Stores the downloaded joined groups; the result ends the sync step. */
        fun saveGroups(task: DownloadJoinedGroups, list: List<*>): Any = synchronized(joinedGroups) {
            joinedGroups.clear()
            joinedGroups.addAll(list.filterIsInstance<Group>())
            joinedGroups.size
        }
    }
}
