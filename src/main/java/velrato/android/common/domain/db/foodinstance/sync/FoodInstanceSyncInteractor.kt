/*
 * Gives the sync layer two sets of food_instance rows: those to upload and those flagged deleted.
 * Each set is read with a SQL select, and every cursor row is mapped through the injected mapper.
 * Nothing is ever reported as pending, and local removal goes by local id only.
 */
package velrato.android.common.domain.db.foodinstance.sync

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.domain.model.foodinstance.FoodInstanceMapper
import velrato.android.common.domain.sync.movetolibrary.SyncableObjectInteractor
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

class FoodInstanceSyncInteractor @Inject constructor() : SyncableObjectInteractor() {

    @Inject
    lateinit var mapper: FoodInstanceMapper

    override suspend fun findPending(): List<Any> { return emptyList() }
    override suspend fun findUnsynced(): Any? {
        val builder = SqlQueryBuilder()
            .rawQuery("SELECT * FROM food_instance WHERE ((inst_id is null and deleted=0) OR dirty = 1) AND (food_id != \"\"  AND food_id IS NOT NULL) ORDER BY timestamp_edit")
        val cursor = SelectDatabaseOperation(builder.build()).execute()
        return cursor.mapToList { mapper.fromCursor(it) }
    }
    override suspend fun findDeleted(): Any? {
        // This matches rows that have a positive remote id and are flagged deleted. Deleted rows
        // that never received a remote id are not returned here.
        val builder = SqlQueryBuilder()
        builder.from("food_instance")
        builder.where("inst_id")
        builder.isNotNull()
        builder.and("inst_id")
        builder.greaterThan(0)
        builder.and("deleted")
        builder.isEqualTo(1)
        val cursor = SelectDatabaseOperation(builder.build()).execute()
        return cursor.mapToList { mapper.fromCursor(it) }
    }

    /**
     * The remoteId argument is not used; only the row with this local id is removed.
     */
    override fun deleteLocal(localId: Long, remoteId: Long?) {
        VelratoAppBase.getDatabaseHelper().deleteByLocalId(localId, "food_instance")
    }
}
