/*
 * Holds the activity fields the server accepts and writes them as one JSON object.
 */
package velrato.android.activity_core.domain.api.activity.requestbody

import org.json.JSONObject

class ActivityJsonRequestBody(
    val definitionRemoteId: Long,
    val timestamp: Long,
    val duration: Int,
    val distance: Double,
    val kcal: Double,
    val done: Boolean,
    val note: String?,
) {
    fun toJson(): String = JSONObject().apply {
        put("act_id", definitionRemoteId); put("timestamp", timestamp); put("duration", duration); put("distance", distance)
        // done is sent as 1 or 0, and a null note as an explicit JSON null, so every key is always
        // present.
        put("kcal", kcal); put("done", if (done) 1 else 0); put("note", note ?: JSONObject.NULL)
    }.toString()
}
