package velrato.android.common.domain.api.foodinstance.requester

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.foodinstance.FoodInstance
import javax.inject.Inject

/** The food diary endpoints of the API. */
class FoodInstanceApiRequester @Inject constructor() {

    class Result<T>(val isSuccess: Boolean, val responseBodyContent: T?)

    suspend fun deleteFoodInstance(foodInstance: FoodInstance): Result<Unit> = TODO("see the issue on food diary sync")

    suspend fun editFoodInstance(foodInstance: FoodInstance): Result<FoodInstance> = TODO("see the issue on food diary sync")

    /** Food instances changed on the server since [since]. */
    suspend fun getFoodInstances(since: Timestamp): List<FoodInstance> = TODO("see the issue on food diary sync")

    suspend fun getAllFoodInstances(): List<FoodInstance> = TODO("see the issue on food diary sync")
}
