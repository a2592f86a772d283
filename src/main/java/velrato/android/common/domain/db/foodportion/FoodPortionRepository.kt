/*
 * Loads a food definition's portions from the food_portion table on the IO dispatcher. Each row is
 * turned into a model by the injected FoodPortionMapper.
 */
package velrato.android.common.domain.db.foodportion

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.foodportion.FoodPortion
import velrato.android.common.domain.model.foodportion.FoodPortionMapper
import javax.inject.Inject

class FoodPortionRepository @Inject constructor() {

    /**
     * Field-injected, so it must be set before the first query runs.
     */
    @Inject
    lateinit var mapper: FoodPortionMapper

    /** The stored portions of a food definition, in insertion order. */
    suspend fun findByFoodDefinitionLocalId(localId: Long): List<FoodPortion> = withContext(Dispatchers.IO) {
        // use closes the cursor. generateSequence stops at the first failed moveToNext, so no
        // matching rows gives an empty list.
        VelratoAppBase.getDatabaseHelper().readableDatabase
            .rawQuery("SELECT * FROM food_portion WHERE food_definition_local_id = ? ORDER BY _id", arrayOf(localId.toString()))
            .use { c -> generateSequence { if (c.moveToNext()) mapper.fromCursor(c) else null }.toList() }
    }
}
