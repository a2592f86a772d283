/*
 * Builds one query on the activity table and maps each cursor row to a Result: the Activity comes
 * from activityDataMapper, and the sets come from parsing the strength_sets JSON column. The
 * timestamp bound is now in seconds plus 1, so an activity stamped in the current second is still
 * included.
 */
package velrato.android.ui.activity.presentation.widget.activity.history

import org.json.JSONArray
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapToList
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView.StrengthSet
import javax.inject.Inject

/** Source of an activity's past results for the history graph and list. */
class ActivityHistoryInteractor @Inject constructor() {

    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /** A done activity with its strength sets (column strength_sets: JSON [[reps, weight], ...]). */
    class Result(val activity: Activity, val sets: List<StrengthSet>)

    /** The definition's done, not deleted activities up to now, newest first. */
    fun getHistory(activityDefinitionLocalId: Long): Single<List<Result>> = SqlQueryBuilder()
        .from(ActivityTable.TABLE)
        .where(ActivityTable.ACTIVITY_DEFINITION_ID).isEqualTo(activityDefinitionLocalId)
        .and(ActivityTable.DONE).isEqualTo(1)
        .and(ActivityTable.DELETED).isEqualTo(0)
        .and(ActivityTable.TIMESTAMP).lessThan(Timestamp.Factory.now().toSeconds() + 1)
        .orderBy(ActivityTable.TIMESTAMP + " DESC")
        .build().selectDatabase().map { cursor ->
            cursor.mapToList { c ->
                val sets = JSONArray(CursorHelper.getString(c, STRENGTH_SETS) ?: "[]")
                // A null column falls back to "[]" and gives an empty list. Each inner array
                // yields StrengthSet(index, reps, weight), so [[10, 52.5], [8, 60]] becomes (0,
                // 10, 52.5f) and (1, 8, 60f). Malformed JSON throws a JSONException inside map,
                // which ends the Single with an error.
                Result(activityDataMapper.fromCursor(c), List(sets.length()) { i ->
                    sets.getJSONArray(i).let { StrengthSet(i, it.getInt(0), it.getDouble(1).toFloat()) }
                })
            }
        }

    companion object {
        /**
         * The column name read by CursorHelper for each row's sets.
         */
        const val STRENGTH_SETS = "strength_sets"
    }
}
