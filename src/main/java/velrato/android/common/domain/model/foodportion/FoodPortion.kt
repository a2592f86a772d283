package velrato.android.common.domain.model.foodportion

/** A unit a food can be logged in; [measure] is its weight in grams (or ml). */
class FoodPortion(
    var localId: Long = 0L,
    var remoteId: Int = 0,
    var foodDefinitionLocalId: Long = 0L,
    var fullUnit: String,
    var isActive: Int,
    var measure: Double,
    var unit: String,
    var isOverride: Boolean,
    var isNewFoodPortion: Boolean,
) {
    companion object {
        /** The "gram / ml" portion every food has; it is not stored. */
        const val DEFAULT_PORTION_ID = -1L
    }
}
