/*
 * Loads groups from the JSON API and maps each object to a Group. getMembers fetches the group,
 * then resolves each member id through its own user request, blocking inside map, so n members
 * take n+1 requests in sequence.
 */
package velrato.android.common.domain.api.group

import org.json.JSONArray
import org.json.JSONObject
import rx.Single
import velrato.android.common.data.api.JsonApi
import velrato.android.common.domain.model.group.Group
import javax.inject.Inject

class GroupRequester @Inject constructor() {
    /** The groups the user has joined. */
    fun getGroups(): Single<List<Group>> = JsonApi.call("GET", "group").map { a -> (a as JSONArray).let { (0 until it.length()).map { i -> group(it.getJSONObject(i)) } } }

    fun getGroup(groupId: Long): Single<Group> = JsonApi.call("GET", "group/$groupId").map { group(it as JSONObject) }

    /** The group's members as (user id, name), in the group's order. */
    fun getMembers(groupId: Long): Single<List<Pair<Long, String>>> = JsonApi.call("GET", "group/$groupId").map { g ->
        (g as JSONObject).getJSONArray("member_ids").let { ids -> (0 until ids.length()).map { ids.getLong(it) } }
            .map { id -> id to (JsonApi.call("GET", "user/$id").toBlocking().value() as JSONObject).optString("name") }
    }

    /**
     * A missing or empty image_url becomes null, and a missing member_count becomes 0.
     */
    private fun group(o: JSONObject) = Group(o.getLong("id"), o.getString("name"), o.optString("image_url").ifEmpty { null }, o.optInt("member_count"))
}
