package velrato.android.common.domain.api.fooddefinition.jsonmodel

/** A portion of a food definition; [id] is the key it has in the definition's portions map. */
class FoodPortionJsonModel(
    var id: Int = 0,
    var full_unit: String = "",
    var unit: String = "",
    var measure: Double = 0.0,
    var is_active: Int = 1,
)
