/*
 * Stores each food instance in the list in food_instance, replacing any row it conflicts with, and
 * writes the new row id back into the item as its local id. The init block injects the mapper, so
 * the mapper is ready before the base class runs executeOperation on any item.
 */
package velrato.android.common.domain.db.foodinstance.operation

import android.database.sqlite.SQLiteDatabase
import velrato.android.common.data.db.operation.AsyncDatabaseListTransaction
import velrato.android.common.domain.model.foodinstance.FoodInstance
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.component.DaggerDatabaseComponent
import javax.inject.Inject

class InsertFoodInstances(objects: List<FoodInstance>) : AsyncDatabaseListTransaction<FoodInstance>(objects) {

    @Inject lateinit var mapper: FoodInstanceMapper

    init {
        DaggerDatabaseComponent.builder().commonComponent(CommonInjector.getCommonComponent()).build().inject(this)
    }

    override fun executeOperation(item: FoodInstance): Int {
        val values = mapper.toContentValues(item)
        // With CONFLICT_REPLACE, the conflicting row is deleted and the new row gets its own id.
        val result = database.insertWithOnConflict("food_instance", null, values,
                SQLiteDatabase.CONFLICT_REPLACE)
        // insertWithOnConflict returns -1 on failure, so only a positive row id is stored and
        // counted. For example, row id 42 sets localId to 42 and returns 1, while -1 leaves
        // localId unchanged and returns 0.
        if (result > 0) {
            item.localId = result
        }
        return if (result > 0) 1 else 0
    }
}
