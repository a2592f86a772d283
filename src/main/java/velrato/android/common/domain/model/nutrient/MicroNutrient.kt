/*
 * Micronutrients, each with its fixed nutrient number.
 */
package velrato.android.common.domain.model.nutrient

enum class MicroNutrient(override val nutrientNumber: Int) : Nutrient {
    FIBER(5), SUGAR(6), SATURATED_FAT(7), SODIUM(8), CHOLESTEROL(9)
}
