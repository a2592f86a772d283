/*
 * Keeps the entries of the list that are ActivityDefinitions, drops any others, and stores each
 * through the base list transaction. The transaction counts 1 for each stored row and 0 otherwise.
 */
package velrato.android.activity_core.domain.db.activitydefinition.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

// Stores downloaded definitions, replacing the row with the same remote id.
class InsertActivityDefinitionsListTransaction(items: List<*>) :
    AsyncDatabaseListTransaction<ActivityDefinition>(items.filterIsInstance<ActivityDefinition>()) {

    override fun executeOperation(item: ActivityDefinition): Int {
        // Looking up the local id first makes toContentValues include _id, so CONFLICT_REPLACE
        // overwrites the existing row instead of adding a second row with the same remote id. With
        // no match, localId is left as it was.
        database.query(ActivityDefinitionTable.TABLE, arrayOf(ActivityDefinitionTable.ID), "${ActivityDefinitionTable.REMOTE_ID} = ?",
            arrayOf(item.remoteId.toString()), null, null, null).use { if (it.moveToFirst()) item.localId = it.getLong(0) }
        val id = database.insertWithOnConflict(ActivityDefinitionTable.TABLE, null,
            ActivityDefinitionDataMapper().toContentValues(item), SQLiteDatabase.CONFLICT_REPLACE)
        // -1 means the insert failed; the item then keeps the id found by the lookup.
        if (id > 0) item.localId = id
        return if (id > 0) 1 else 0
    }
}
