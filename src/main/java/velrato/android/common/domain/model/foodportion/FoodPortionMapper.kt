/*
 * Builds FoodPortion models from server JSON and from food_portion rows.
 */
package velrato.android.common.domain.model.foodportion

import android.database.Cursor
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.domain.api.fooddefinition.jsonmodel.FoodPortionJsonModel
import javax.inject.Inject

class FoodPortionMapper @Inject constructor() {

    /**
     * JSON portions keep localId and foodDefinitionLocalId at 0 because they are not yet tied to a
     * stored food. They start as neither override nor new.
     */
    fun mapJsonModels(jsonModels: List<FoodPortionJsonModel>): List<FoodPortion> = jsonModels.map {
        FoodPortion(remoteId = it.id, fullUnit = it.full_unit, isActive = it.is_active, measure = it.measure,
            unit = it.unit, isOverride = false, isNewFoodPortion = false)
    }

    /**
     * Null text columns become empty strings. A portion read back from storage is never flagged as
     * new.
     */
    fun fromCursor(cursor: Cursor) = FoodPortion(
        localId = CursorHelper.getLong(cursor, "_id"),
        remoteId = CursorHelper.getInt(cursor, "portion_id"),
        foodDefinitionLocalId = CursorHelper.getLong(cursor, "food_definition_local_id"),
        fullUnit = CursorHelper.getString(cursor, "full_unit") ?: "",
        isActive = CursorHelper.getInt(cursor, "is_active"),
        measure = CursorHelper.getDouble(cursor, "measure"),
        unit = CursorHelper.getString(cursor, "unit") ?: "",
        isOverride = CursorHelper.getBoolean(cursor, "is_override"),
        isNewFoodPortion = false,
    )
}
