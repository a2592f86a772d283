/*
 * Lists the activity definition types under the ids the server uses for them.
 */
package velrato.android.activity_core.domain.model.activitydefinition

enum class Type(val remoteId: Int) {
    STRENGTH(1), CARDIO(2), STRETCHING(3), VIDEO_WORKOUT(4), OTHER(5);

    class UnknownActivityDefinitionType(typeId: Int) : Exception("Unknown activity definition type $typeId")

    companion object {
        // 0 means no type; an id no Type has throws.
        @JvmStatic
        fun fromRemoteId(typeId: Int): Type? {
            // Ids are matched by a scan of values(); for example, 2 gives CARDIO and 9 throws.
            if (typeId == 0) return null
            return values().firstOrNull { it.remoteId == typeId } ?: throw UnknownActivityDefinitionType(typeId)
        }
    }
}
