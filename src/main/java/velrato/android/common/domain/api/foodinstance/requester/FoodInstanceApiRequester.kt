/*
 * Talks to the food instance endpoints. It serialises a FoodInstance to JSON to create or update
 * it, sends every request on the IO dispatcher, and parses the "result" field back into
 * FoodInstance objects. Writes report success through Result, while list reads throw on a failed
 * status.
 */
package velrato.android.common.domain.api.foodinstance.requester

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.foodinstance.FoodInstance
import javax.inject.Inject

/** The food diary endpoints of the API. */
class FoodInstanceApiRequester @Inject constructor() {

    /**
     * For delete, the content is Unit whatever the status, so callers must read isSuccess.
     */
    class Result<T>(val isSuccess: Boolean, val responseBodyContent: T?)

    suspend fun deleteFoodInstance(foodInstance: FoodInstance): Result<Unit> =
        Result(send("DELETE", "food/instance/${foodInstance.remoteId}").isSuccessful(), Unit)

    /** Creates the instance on the server when it has no remote id yet; the server's copy keeps the local id. */
    suspend fun editFoodInstance(foodInstance: FoodInstance): Result<FoodInstance> {
        /**
         * A remote id of 0 means the server has no copy yet, so the request is a POST to
         * food/instance; remote id 42 gives a PUT to food/instance/42.
         */
        val isNew = foodInstance.remoteId == 0L
        val response = send(if (isNew) "POST" else "PUT", "food/instance" + if (isNew) "" else "/${foodInstance.remoteId}", toJson(foodInstance))
        val stored = if (response.isSuccessful()) fromJson(JSONObject(response.body!!).getJSONObject("result")) else null
        /**
         * The parsed object carries no local id, so the caller's local id is copied onto it.
         */
        return Result(response.isSuccessful(), stored?.apply { localId = foodInstance.localId })
    }

    /** Food instances changed on the server since [since]. */
    suspend fun getFoodInstances(since: Timestamp): List<FoodInstance> = getList("food/instance?since=${since.toSeconds()}")

    suspend fun getAllFoodInstances(): List<FoodInstance> = getList("food/instance")

    private suspend fun getList(path: String): List<FoodInstance> {
        val response = send("GET", path)
        // A non-2xx status throws IllegalStateException, for example "GET food/instance failed:
        // 500".
        check(response.isSuccessful()) { "GET $path failed: ${response.code}" }
        val array = JSONObject(response.body!!).getJSONArray("result")
        return (0 until array.length()).map { fromJson(array.getJSONObject(it)) }
    }

    /**
     * withContext moves the request onto Dispatchers.IO, off the caller's dispatcher.
     */
    private suspend fun send(method: String, path: String, body: String? = null): ApiResponse<Any?> =
        withContext(Dispatchers.IO) { ApiRequester.perform(ApiRequest(method, path, body)) }

    /**
     * A null date is sent as 0; dates are sent in seconds through toTimestampField.
     */
    private fun toJson(f: FoodInstance) = JSONObject().put("food_id", f.foodId).put("portion_id", f.portionId)
        .put("amount", f.amount).put("meal_type", f.mealType).put("date", f.date?.toTimestampField() ?: 0L).toString()

    /**
     * inst_id is required, and getLong throws when it is absent. An empty food_id becomes null, a
     * missing date or timestamp_edit becomes epoch 0, and only deleted == 1 marks the instance
     * deleted.
     */
    private fun fromJson(o: JSONObject) = FoodInstance(
        remoteId = o.getLong("inst_id"),
        foodId = o.optString("food_id").takeIf { it.isNotEmpty() },
        portionId = o.optLong("portion_id"),
        amount = o.optDouble("amount", 0.0),
        mealType = o.optInt("meal_type"),
        date = Timestamp.fromTimestampField(o.optLong("date")),
        isDeleted = o.optInt("deleted") == 1,
        timestampEdit = Timestamp.fromTimestampField(o.optLong("timestamp_edit")),
    )
}
