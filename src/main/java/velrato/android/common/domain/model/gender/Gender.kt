package velrato.android.common.domain.model.gender

/** [technicalValue] is what the server sends and stores. */
enum class Gender(val technicalValue: String) {
    MALE("m"), FEMALE("f"), OTHER("o"), UNKNOWN("");

    companion object {
        /**
         * Null or any unrecognised value gives UNKNOWN.
         */
        fun fromTechnicalValue(value: String?): Gender = values().firstOrNull { it.technicalValue == value } ?: UNKNOWN
    }
}
