/*
 * A plain mutable model of a food definition with a default for every field, so it can be created
 * empty and filled one property at a time.
 */
package velrato.android.common.domain.api.fooddefinition.jsonmodel

import velrato.android.common.data.api.jsonModel.JsonModel

/** A food definition as the server sends it (snake_case fields). */
class FoodDefinitionJsonModel : JsonModel {
    var id: String? = null
    var name: String = ""
    var image: String? = null
    var nutrition_values: Map<String, String> = emptyMap()
    var meal_products: Map<String, FoodMealJsonModel>? = null
    var barcodes: List<String>? = null
    var user_id_owner: Int = 0
    var club_id: Int = 0
    var is_verified: Boolean = false
    var allowed_to_add_or_edit: Boolean = false
    var deleted: Int = 0
    var type: Int = 0
    var group_code: Int? = null
    var db_id: Int? = null
    var brand: String? = null
    var description: String? = null
    var searchfield: String? = null
    var url_id: String? = null
    var timestamp_edit: Long = 0
    /**
     * Keyed by portion id, which each FoodPortionJsonModel also carries as its id.
     */
    var portions: Map<String, FoodPortionJsonModel>? = null
}
