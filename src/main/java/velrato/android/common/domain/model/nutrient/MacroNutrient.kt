/*
 * Macronutrients, each with its fixed nutrient number.
 */
package velrato.android.common.domain.model.nutrient

enum class MacroNutrient(override val nutrientNumber: Int) : Nutrient {
    KCAL(1), PROTEIN(2), CARBS(3), FAT(4)
}
