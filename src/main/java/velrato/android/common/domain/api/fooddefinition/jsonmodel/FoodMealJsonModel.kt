package velrato.android.common.domain.api.fooddefinition.jsonmodel

/** One product of a meal. */
class FoodMealJsonModel(var portion_id: Int = 0, var amount: Double = 0.0, var weight: Double = 0.0)
