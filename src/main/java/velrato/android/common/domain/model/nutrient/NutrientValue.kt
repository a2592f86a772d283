/*
 * One amount of a single nutrient.
 */
package velrato.android.common.domain.model.nutrient

class NutrientValue(val value: Double, val nutrient: Nutrient)
