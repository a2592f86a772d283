/*
 * Loads a plan's template activities (no plan instance, not deleted) in one callable, ordered by
 * plan day and then id, and turns each into a WorkoutDetailActivityItem. Each activity's
 * definition is fetched with its own query through findDefinition and cached for the rest of that
 * getItems call. The definition's comma-separated muscle groups become the row's primary groups.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.model

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as D
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/** Source of a workout's activity rows (WorkoutDetailActivityItem): the plan's template activities by day. */
class WorkoutDetailActivityItemRepository @Inject constructor() {

    @Inject lateinit var activityDataMapper: ActivityDataMapper

    /**
     * The queries run when the Single is subscribed, on whatever thread it is subscribed on.
     */
    fun getItems(planDefinitionLocalId: Long): Single<List<WorkoutDetailActivityItem>> = Single.fromCallable {
        val query = SqlQueryBuilder().from(ActivityTable.TABLE)
            .where(ActivityTable.PLAN_ID).isEqualTo(planDefinitionLocalId)
            .and(ActivityTable.PLAN_INSTANCE_ID).isNull()
            .and(ActivityTable.DELETED).isEqualTo(0)
            .orderBy(ActivityTable.PLAN_DAY + ", " + ActivityTable.ID).build()
        val activities = SelectDatabaseOperation(query).execute().mapToList<Activity>(activityDataMapper)
        // getOrPut treats a stored null as absent, so a definition that was not found is queried
        // again for every activity that uses it.
        val definitions = HashMap<Long, ActivityDefinition?>()
        activities.map { activity ->
            val definition = definitions.getOrPut(activity.activityDefinitionLocalId) { findDefinition(activity.activityDefinitionLocalId) }
            // Splits on commas, trims and drops blanks: "chest, triceps," gives [chest, triceps].
            // A missing definition or list gives no groups.
            val muscleGroups = definition?.muscleGroups?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
            // A missing local id or plan day becomes 0, and secondary groups are always empty
            // here.
            WorkoutDetailActivityItem(activity.localId ?: 0L, activity.planDay ?: 0, definition, activity, muscleGroups, emptyList())
        }
    }

    /**
     * Reads only the name, muscle groups and duration, with the name falling back to an empty
     * string; returns null when no row matches.
     */
    private fun findDefinition(localId: Long): ActivityDefinition? {
        val query = SqlQueryBuilder().from(D.TABLE).where(D.ID).isEqualTo(localId).limit(1).build()
        return SelectDatabaseOperation(query).execute().mapToList { c ->
            ActivityDefinition(
                localId = localId,
                name = CursorHelper.getString(c, D.NAME) ?: "",
                muscleGroups = CursorHelper.getString(c, D.MUSCLE_GROUPS),
                durationInSeconds = CursorHelper.getInt(c, D.DURATION),
            )
        }.firstOrNull()
    }
}
