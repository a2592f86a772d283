/*
 * A mutable food definition model. Its portion lists are kept outside the constructor and filled
 * after creation.
 */
package velrato.android.common.domain.model.fooddefinition

import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.foodportion.FoodPortion
import velrato.android.common.domain.model.nutrient.NutrientValue

/** A food or meal (type) with its nutrients per 100 g; [barcodes] and [mealProducts] are JSON text. */
class FoodDefinition(
    var localId: Long?,
    var remoteId: String?,
    var name: String,
    var image: String?,
    var kcal: Double,
    var userIdOwner: Int,
    var clubId: Int,
    var nutrientValues: List<NutrientValue>,
    var isVerified: Boolean,
    var allowedToAddOrEdit: Boolean,
    var type: Int,
    var mealProducts: String?,
    var groupCode: Int?,
    var dbId: Int?,
    var brand: String?,
    var description: String?,
    var searchField: String?,
    var urlId: String?,
    var barcodes: String?,
    var imageBitmap: ByteArray?,
    var dirty: Boolean,
    var deleted: Boolean,
    var timestampEdit: Timestamp,
    var reported: Boolean = false,
) {
    /**
     * Not part of the constructor; starts empty until portions are attached.
     */
    var portions: MutableList<FoodPortion> = mutableListOf()
    /**
     * A separate list from portions; nothing here keeps the two lists in step.
     */
    var enabledFoodPortions: MutableList<FoodPortion> = mutableListOf()
}
