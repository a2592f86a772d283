/*
 * Reads and writes plan_definition rows. fromCursor is the single row-to-model mapping that
 * findById and getAll pass to mapToList. insert writes the same columns the other way, storing
 * dayNotes as JSON array text.
 */
package velrato.android.activity_core.domain.db.plandefinition

import android.content.ContentValues
import android.database.Cursor
import androidx.camera.core.internal.SharedCallbacks
import org.json.JSONArray
import rx.Single
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapToList
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import javax.inject.Inject

class PlanDefinitionRepository @Inject constructor() : Repository<PlanDefinition>(), Mapper.CursorMapper {

    /**
     * A NULL name becomes "" and a NULL plan_id stays null. day_notes is a JSON array whose null
     * entries become null notes, so ["Rest",null] gives two notes with the second missing; a NULL
     * column gives an empty list.
     */
    override fun fromCursor(cursor: Cursor): PlanDefinition = PlanDefinition(
            localId = CursorHelper.getLong(cursor, "_id"),
            remoteId = CursorHelper.getLongOrNull(cursor, "plan_id"),
            name = CursorHelper.getString(cursor, "name") ?: "",
            description = CursorHelper.getString(cursor, "description"),
            goal = Goal(CursorHelper.getLong(cursor, "goal_id")),
            difficulty = Difficulty.fromId(CursorHelper.getInt(cursor, "difficulty")),
            level = CursorHelper.getInt(cursor, "level"),
            duration = CursorHelper.getInt(cursor, "duration"),
            durationInSeconds = CursorHelper.getLong(cursor, "duration_seconds"),
            equipment = CursorHelper.getString(cursor, "equipment"),
            dayNotes = CursorHelper.getString(cursor, "day_notes")?.let { json ->
                JSONArray(json).let { a -> List(a.length()) { i -> if (a.isNull(i)) null else a.getString(i) } }
            } ?: emptyList(),
        )

    // Local ids of the plans no activity belongs to; the query time is logged.
    @Suppress("UNCHECKED_CAST")
    fun findUnusedIds(): Single<List<Long>> {
        // The start time is taken when the Single is built, not when it runs. It is handed to
        // ActivityMappingFunc step 3 together with the ids.
        val startedAt = velrato.android.common.data.unit.Timestamp.Factory.now()
        return Single.fromCallable {
            // A plan counts as used when any activity row names it in plan_id, deleted activities
            // included. The IS NOT NULL filter matters because NOT IN against a list holding NULL
            // matches no row. The list is sized from the cursor count, with one moveToNext before
            // each read.
            velrato.android.common.VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
                "SELECT _id FROM plan_definition WHERE deleted = 0 AND _id NOT IN (SELECT plan_id FROM activity WHERE plan_id IS NOT NULL)", null,
            ).use { c -> List(c.count) { c.moveToNext(); c.getLong(0) } }
        }.map(velrato.android.activity_core.domain.db.activity.ActivityMappingFunc(startedAt, 3)) as Single<List<Long>>
    }

    // By local id; emits null when there is no such plan.
    @Suppress("UNCHECKED_CAST")
    fun findById(id: Long): Single<PlanDefinition?> =
        SqlQueryBuilder().from("plan_definition").where("_id").isEqualTo(id).limit(1).build().selectDatabase()
            .map { it.mapToList<PlanDefinition>(this) }.map(SharedCallbacks(5)) as Single<PlanDefinition?>

    // The stored plans that are not deleted, by name (the workout browser's list).
    fun getAll(): Single<List<PlanDefinition>> =
        SqlQueryBuilder().from("plan_definition").where("deleted").isEqualTo(0).orderBy("name").build().selectDatabase().map { it.mapToList<PlanDefinition>(this) }

    // Stores the plan as a new dirty row and sets its local id.
    fun insert(plan: PlanDefinition): Single<PlanDefinition> = Single.fromCallable {
        // No _id is written, so SQLite always assigns a new one, and each inserted plan is marked
        // dirty.
        val values = ContentValues().apply {
            put("plan_id", plan.remoteId); put("name", plan.name); put("description", plan.description)
            put("goal_id", plan.goal.id); put("difficulty", plan.difficulty.id); put("level", plan.level)
            put("duration", plan.duration); put("duration_seconds", plan.durationInSeconds); put("equipment", plan.equipment)
            put("day_notes", JSONArray(plan.dayNotes).toString()); put("dirty", 1)
        }
        // The row id returned by insert (-1 if the insert fails) becomes the plan's localId, and
        // the same plan object is emitted.
        plan.apply { localId = VelratoAppBase.getDatabaseHelper().writableDatabase.insert("plan_definition", null, values) }
    }
}
