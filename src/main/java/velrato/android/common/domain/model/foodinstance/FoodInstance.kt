package velrato.android.common.domain.model.foodinstance

import velrato.android.common.data.unit.Timestamp

/** One logged food: [amount] of portion [portionId] of food [foodId] (remote food definition id). */
class FoodInstance(
    var localId: Long = 0L,
    var remoteId: Long = 0L,
    var foodId: String? = null,
    var portionId: Long = 0L,
    var amount: Double = 0.0,
    var mealType: Int = 0,
    var date: Timestamp? = null,
    var isDeleted: Boolean = false,
    var dirty: Boolean = false,
    var timestampEdit: Timestamp? = null,
)
