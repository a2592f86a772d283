package velrato.android.common.domain.model.nutrient

/** A nutrient, identified by its number (the key in stored and received nutrition values). */
interface Nutrient {
    /**
     * Must be unique across all implementations, since the number alone identifies the nutrient.
     */
    val nutrientNumber: Int
}
