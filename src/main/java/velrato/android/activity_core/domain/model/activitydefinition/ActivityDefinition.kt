/*
 * Holds a reusable activity definition as stored in the activity definition table.
 */
package velrato.android.activity_core.domain.model.activitydefinition

import java.io.Serializable

class ActivityDefinition(
    var localId: Long? = null,
    var remoteId: Long = 0L,
    var typeId: Int = 0,
    var name: String = "",
    var description: String? = null,
    var thumb: String? = null,
    var icon: String? = null,
    var videoThumb: String? = null,
    var videoUrl: String? = null,
    var keywords: String? = null,
    var equipment: String? = null,
    var equipmentKeys: String? = null,
    var activityEquipment: String? = null,
    var bodyEquipment: String? = null,
    var muscleGroups: String? = null,
    var difficulty: Int = 0,
    var durationInSeconds: Int = 0,
    var instructor: String? = null,
    var sortOrder: Int = 0,
    var priority: Int = 0,
    var clubId: Long? = null,
    var isPro: Boolean = false,
    var isVideoWorkout: Boolean = false,
    var isHidden: Boolean = false,
    var isEnabled: Boolean = true,
    var isDeleted: Boolean = false,
    var isArchived: Boolean = false,
) : Serializable {
    /**
     * Resolved from typeId on every read. Both 0 and an id with no Type give null, because the
     * unknown-type exception is caught here and never reaches callers.
     */
    val type: Type?
        get() = try { Type.fromRemoteId(typeId) } catch (e: Type.UnknownActivityDefinitionType) { null }
}
