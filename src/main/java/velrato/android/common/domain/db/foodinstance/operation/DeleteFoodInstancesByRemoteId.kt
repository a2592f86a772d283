/*
 * Deletes food_instance rows whose inst_id matches each item's remote id, one item at a time
 * inside the list transaction, and reports the rows removed per item. The constructor is protected
 * and passes null to the base instead of a list.
 */
package velrato.android.common.domain.db.foodinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.data.db.operation.AsyncDatabaseOperation
import velrato.android.common.domain.model.foodinstance.FoodInstance

class DeleteFoodInstancesByRemoteId protected constructor () : AsyncDatabaseListTransaction<FoodInstance>(null) {

    override fun executeOperation(item: FoodInstance): Int {
        val remoteId = item.remoteId
        val where = AsyncDatabaseOperation.createWhereClause("inst_id", remoteId)
        val args = AsyncDatabaseOperation.createWhereArgs(remoteId)
        // The count from delete becomes this item's result, so an item whose remote id matches no
        // row contributes zero.
        return database.delete("food_instance", where, args)
    }
}
