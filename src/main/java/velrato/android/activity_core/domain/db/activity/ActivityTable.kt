/*
 * Names the activity table and its columns for the SQL and ContentValues built elsewhere; the
 * server id is kept in act_inst_id.
 */
package velrato.android.activity_core.domain.db.activity

object ActivityTable {
    const val TABLE = "activity"
    const val ID = "_id"
    const val REMOTE_ID = "act_inst_id"
    const val ACTIVITY_DEFINITION_ID = "act_def_id"
    const val TIMESTAMP = "timestamp"
    const val PLAN_ID = "plan_id"
    /**
     * Holds the workout day index that CreatePlannedActivitiesForDay matches when it copies
     * templates.
     */
    const val PLAN_DAY = "plan_day"
    const val PLAN_INSTANCE_ID = "plan_instance_id"
    const val DURATION = "duration"
    const val REST_TIME = "rest_time"
    const val DISTANCE = "distance"
    const val KCAL = "kcal"
    const val DONE = "done"
    const val NOTE = "note"
    const val IS_HK_DUPLICATE = "is_hk_duplicate"
    const val DELETED = "deleted"
    const val DIRTY = "dirty"
}
