package velrato.android.virtuagym.presentation.widget.card.nutrition.history.model

/** One day of the nutrition history card (kcal and grams). */
class NutritionHistoryItemJsonModel(var calories: Int = 0, var protein: Int = 0, var carbs: Int = 0, var fat: Int = 0)
