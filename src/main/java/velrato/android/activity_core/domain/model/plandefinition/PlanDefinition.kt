/*
 * Holds a workout plan template. goal and difficulty have no defaults, so every construction must
 * supply them.
 */
package velrato.android.activity_core.domain.model.plandefinition

import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal

/**
 * localId and remoteId stay null until the database or the server assigns them; id falls back to 0
 * when both are missing.
 */
class PlanDefinition(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var name: String = "",
    var description: String? = null,
    var goal: Goal,
    var difficulty: Difficulty,
    var level: Int = 0,
    var duration: Int = 0,
    var durationInSeconds: Long = 0L,
    var equipment: String? = null,
    var dayNotes: List<String?> = emptyList(),
) {
    // The server id when known, else the local one.
    val id: Long
        get() = remoteId ?: localId ?: 0L
}
