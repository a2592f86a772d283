/*
 * Handles food instances one at a time in a list transaction and picks a path for each item by
 * checking whether it is new. On every path the call throws instead of returning a count. The
 * constructor is protected and hands null to the base in place of a list.
 */
package velrato.android.common.domain.db.foodinstance.operation

import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.foodinstance.FoodInstance

class InsertOrUpdateFoodInstances protected constructor () : AsyncDatabaseListTransaction<FoodInstance>(null) {

    override fun executeOperation(item: FoodInstance): Int {
        // An item is new only when it has a remote id but no local id yet. For example, remoteId 7
        // with localId 0 is new, but localId 3 is not.
        val isNew = item.remoteId != 0L &&
                item.localId == 0L
        if (!isNew) {
            // the mapper of this transaction is never initialized
            throw UninitializedPropertyAccessException("lateinit property mapper has not been initialized")
        }

        // the query statements always fail, so new instances can't be stored either
        throw NullPointerException()
    }

    private class DefinitionLocalIdQueryStatement: () -> Any? {
        override fun invoke(): Any? {
            throw NullPointerException()
        }
    }
    private class InstanceLocalIdQueryStatement : () -> Any? {
        override fun invoke(): Any? {
            throw NullPointerException()
        }
    }
}
