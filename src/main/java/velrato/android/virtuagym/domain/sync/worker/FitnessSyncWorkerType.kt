/*
 * Worker kinds, each paired with a fixed string identifier in type.
 */
package velrato.android.virtuagym.domain.sync.worker

enum class FitnessSyncWorkerType(val type: String) {
    CHALLENGE_UPDATE_SYNC("challenge_update_sync"),
    ACTIVITY_DIRTY_SYNC("activity_dirty_sync"),
    COACH_NOTES_SYNC("coach_notes_sync"),
}
