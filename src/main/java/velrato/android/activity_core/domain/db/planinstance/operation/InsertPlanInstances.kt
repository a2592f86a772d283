/*
 * Maps each plan instance to a new plan_instance row for the base list transaction, which counts 1
 * per inserted row.
 */
package velrato.android.activity_core.domain.db.planinstance.operation

import android.content.ContentValues
import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction

// Inserts the plan instances into plan_instance and sets their local ids.
class InsertPlanInstances(items: List<PlanInstance>) : AsyncDatabaseListTransaction<PlanInstance>(items) {

    override fun executeOperation(item: PlanInstance): Int {
        // Dates are stored in seconds. The instance points to its definition by both local and
        // server id, and either may be null.
        val values = ContentValues().apply {
            put("plan_inst_id", item.remoteId)
            put("plan_definition_local_id", item.planDefinitionLocalId)
            put("plan_id", item.planDefinitionRemoteId)
            put("start_date", item.startDate.toSeconds())
            put("end_date", item.endDate.toSeconds())
            put("user_weight", item.userWeightValue)
            put("deleted", item.isDeleted)
            put("dirty", item.isDirty)
        }
        // No _id is written, so each call adds a new row; -1 marks a failed insert and leaves
        // localId unchanged.
        val id = database.insert("plan_instance", null, values)
        if (id > 0) item.localId = id
        return if (id > 0) 1 else 0
    }
}
