package velrato.android.common.domain.db.foodinstance

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.db.foodinstance.operation.InsertFoodInstances
import velrato.android.common.domain.model.foodinstance.FoodInstance
import javax.inject.Inject

/** Writes food instances; each operation runs synchronously when executed (callers are on a background dispatcher). */
class FoodInstanceDataMapper @Inject constructor() {

    /**
     * The database is not touched until execute is called. Each call runs the block again.
     */
    class Op(private val run: () -> Int) {
        fun execute(): Int = run()
    }

    /**
     * Looked up on each use rather than held by the mapper.
     */
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase

    /** Deletes by remote id when it has one, else by local id. */
    fun deleteFoodInstance(f: FoodInstance) = Op {
        // A remote id of 0 means not yet on the server, so such rows are matched by _id instead.
        if (f.remoteId != 0L) db.delete(TABLE, "inst_id = ?", arrayOf(f.remoteId.toString()))
        else db.delete(TABLE, "_id = ?", arrayOf(f.localId.toString()))
    }

    /** Replaces the stored row with the same remote id (or local id), inserting when there is none. */
    fun updateFoodInstance(f: FoodInstance) = Op {
        if (f.remoteId != 0L) {
            // Copies the stored row's _id onto f before inserting. When no row has this inst_id, f
            // keeps its own localId.
            db.rawQuery("SELECT _id FROM $TABLE WHERE inst_id = ? LIMIT 1", arrayOf(f.remoteId.toString())).use {
                if (it.moveToFirst()) f.localId = it.getLong(0)
            }
        }
        InsertFoodInstances(listOf(f)).executeNow()
    }

    fun insertFoodInstances(list: List<FoodInstance>) = Op { InsertFoodInstances(list).executeNow() }

    /**
     * Runs at once, not through an Op. Removes every row, sent or not, and returns the number
     * deleted.
     */
    fun deleteAllFoodInstances(): Int = db.delete(TABLE, null, null)

    companion object {
        const val TABLE = "food_instance"
    }
}
