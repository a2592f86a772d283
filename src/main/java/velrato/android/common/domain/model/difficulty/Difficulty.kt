package velrato.android.common.domain.model.difficulty

/** [id] is the value stored in the difficulty columns. */
enum class Difficulty(val id: Int) {
    /**
     * The ids are stored values. Changing one makes existing rows read as a different difficulty.
     */
    BEGINNER(1), INTERMEDIATE(2), ADVANCED(3);

    companion object {
        /** Unknown ids count as beginner. */
        fun fromId(id: Int): Difficulty = values().firstOrNull { it.id == id } ?: BEGINNER
    }
}
