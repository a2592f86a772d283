/*
 * Maps activity definitions to database rows and parses them from a server answer. The two
 * directions differ: fromJson fills only the server id, type, name, equipment and club, and leaves
 * every other field at its default.
 */
package velrato.android.activity_core.domain.db.activitydefinition

import org.json.JSONObject

import android.content.ContentValues
import javax.inject.Inject
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as T

class ActivityDefinitionDataMapper @Inject constructor() {
    fun toContentValues(d: ActivityDefinition) = ContentValues().apply {
        // A positive local id is written so that a replace insert overwrites that row; otherwise
        // SQLite assigns one.
        d.localId?.let { if (it > 0) put(T.ID, it) }
        // The TYPE column stores the resolved Type's remote id, which is null when typeId is 0 or
        // matches no Type.
        put(T.REMOTE_ID, d.remoteId); put(T.TYPE_ID, d.typeId); put(T.TYPE, d.type?.remoteId); put(T.NAME, d.name)
        put(T.DESCRIPTION, d.description); put(T.THUMB, d.thumb); put(T.ICON, d.icon); put(T.VIDEO_THUMB, d.videoThumb)
        put(T.VIDEO_URL, d.videoUrl); put(T.KEYWORDS, d.keywords); put(T.EQUIPMENT, d.equipment); put(T.EQUIPMENT_KEYS, d.equipmentKeys)
        put(T.ACTIVITY_EQUIPMENT, d.activityEquipment); put(T.BODY_EQUIPMENT, d.bodyEquipment); put(T.MUSCLE_GROUPS, d.muscleGroups)
        put(T.DIFFICULTY, d.difficulty); put(T.DURATION, d.durationInSeconds); put(T.INSTRUCTOR, d.instructor)
        put(T.SORT_ORDER, d.sortOrder); put(T.PRIORITY, d.priority); put(T.CLUB_ID, d.clubId); put(T.PRO, d.isPro)
        put(T.IS_VIDEO_WORKOUT, d.isVideoWorkout); put(T.HIDDEN, d.isHidden); put(T.ENABLED, d.isEnabled)
        put(T.DELETED, d.isDeleted); put(T.ARCHIVED, d.isArchived)
    }

    // The definitions in a server answer's "result" array.
    fun fromJson(body: String?): List<ActivityDefinition> = JSONObject(body ?: "").getJSONArray("result").let { a ->
        List(a.length()) { i ->
            a.getJSONObject(i).run {
                // getLong makes id required. optString gives "" for a missing key, and that is
                // turned into null. A club id of 0 or less (also the optLong default for a missing
                // key) becomes null.
                ActivityDefinition(remoteId = getLong("id"), typeId = optInt("type_id"), name = optString("name"),
                    activityEquipment = optString("activity_equipment").ifEmpty { null }, bodyEquipment = optString("body_equipment").ifEmpty { null },
                    clubId = optLong("club_id").takeIf { it > 0 })
            }
        }
    }
}
