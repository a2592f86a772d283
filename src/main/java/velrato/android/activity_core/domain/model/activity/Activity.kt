/*
 * Holds one activity as stored locally and synced. localId and remoteId stay null until the
 * database or the server assigns them, and a new activity starts dirty.
 */
package velrato.android.activity_core.domain.model.activity

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

class Activity(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var activityDefinitionLocalId: Long = 0L,
    var date: Timestamp? = null,
    var planId: Long? = null,
    var planDay: Int? = null,
    var planInstanceId: Long? = null,
    var durationInSeconds: Int = 0,
    var restTimeInSeconds: Int = 0,
    var distance: Double = 0.0,
    var kcal: Double = 0.0,
    var isDone: Boolean = false,
    var note: String? = null,
    var isHKDuplicate: Boolean = false,
    var isDeleted: Boolean = false,
    var isDirty: Boolean = true,
) : Serializable
