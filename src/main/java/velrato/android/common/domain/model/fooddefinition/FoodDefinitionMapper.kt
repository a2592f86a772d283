/*
 * Converts FoodDefinition values to and from database rows, written as ContentValues and read from
 * a Cursor, and to them from parsed API JSON models. Nutrient values are stored in one column as a
 * JSON object keyed by nutrient number, with each value stored as a string. Reading that column
 * back loops over every macro and then every micro nutrient, so the keys on both sides must use
 * the same nutrientNumber format. Portions from JSON are handed to the injected foodPortionMapper.
 * Neither read path marks a deleted food as editable.
 */
package velrato.android.common.domain.model.fooddefinition

import android.content.ContentValues
import android.database.Cursor
import androidx.compose.runtime.internal.StabilityInferred
import velrato.android.common.data.Mapper
import velrato.android.common.data.api.jsonModel.JsonModel
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.fooddefinition.jsonmodel.FoodDefinitionJsonModel
import velrato.android.common.domain.api.fooddefinition.requestbody.FoodDefinitionJsonRequestBody
import velrato.android.common.domain.model.foodportion.FoodPortionMapper
import velrato.android.common.domain.model.nutrient.MacroNutrient
import velrato.android.common.domain.model.nutrient.MicroNutrient
import velrato.android.common.domain.model.nutrient.NutrientValue
import velrato.android.logging.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

/**
 * Conversion between FoodDefinition and various other classes
 */

@StabilityInferred(parameters = 0)
class FoodDefinitionMapper @Inject constructor() : Mapper(), Mapper.JsonModelMapper,
    Mapper.JsonRequestBodyMapper<FoodDefinitionJsonRequestBody, FoodDefinition>,
    Mapper.ContentValuesMapper,
    Mapper.CursorMapper {

    /**
     * Field-injected, so it must be set before fromJsonModel handles a model whose portions are
     * non-null, or the access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var foodPortionMapper: FoodPortionMapper

    /**
     * Generic entry point for the Mapper interface; it throws ClassCastException when o is not a
     * FoodDefinition.
     */
    override fun toContentValuesFromObject(o: Any): ContentValues {
        return toContentValues(o as FoodDefinition)
    }

    /**
     * Booleans are written as 1 or 0, and the optional columns from _id onward are added only when
     * the food has a value for them.
     */
    fun toContentValues(food: FoodDefinition): ContentValues {
        return ContentValues().apply {
            put("name", food.name)
            put("brand", food.brand)
            put("description", food.description)
            put("searchfield", food.searchField)
            put("image", food.image)
            put("kcal", food.kcal)
            val nutritionValuesJsonObject = JSONObject()
            try {
                for (nutrientValue in food.nutrientValues) {
                    // Each entry is keyed by the nutrient number with the value as a string; for
                    // example nutrient number 5 with value 12.0 becomes "5":"12.0", which
                    // fromCursor parses back with getDouble.
                    nutritionValuesJsonObject.put(nutrientValue.nutrient.nutrientNumber.toString(), nutrientValue.value.toString())
                }
            } catch (e: JSONException) {
                // If a put fails, the error is logged and the nutrients added before it are still
                // stored.
                Logger.logException(e)
            }
            put("nutrition_values", nutritionValuesJsonObject.toString())
            put("is_verified", if (food.isVerified) 1 else 0)
            put("allowed_to_add_or_edit", if (food.allowedToAddOrEdit) 1 else 0)
            put("dirty", if (food.dirty) 1 else 0)
            put("type", food.type)
            // Stored in field form; fromCursor turns it back with Timestamp.fromTimestampField.
            put("timestamp_edit", food.timestampEdit.toTimestampField())
            put("image_bitmap", food.imageBitmap)
            put("user_id_owner", food.userIdOwner)
            put("club_ID", food.clubId)
            put("deleted", if (food.deleted) 1 else 0)
            // A local id of 0 is treated like no id, so the _id column is left out of the values.
            food.localId?.let { if (it != 0L) put("_id", it) }
            food.remoteId?.let { put("id", it) }
            food.urlId?.let { put("url_id", it) }
            food.groupCode?.let { put("group_code", it) }
            food.dbId?.let { put("db_id", it) }
            food.mealProducts?.let { put("meal_products", it) }
            // A false value adds no column, so this map never writes reported as 0.
            if (food.reported) {
                put("reported", 1)
            }
        }
    }

    /**
     * Keeps the input order; an empty list gives an empty list.
     */
    fun mapJsonModels(jsonModels: List<FoodDefinitionJsonModel>): List<FoodDefinition> {
        val foodDefinitions = ArrayList<FoodDefinition>(jsonModels.size)
        for (jsonModel in jsonModels) {
            foodDefinitions.add(fromJsonModel(jsonModel))
        }
        return foodDefinitions
    }

    override fun mapJsonModel(jsonModel: JsonModel): FoodDefinition {
        return fromJsonModel(jsonModel as FoodDefinitionJsonModel)
    }

    /**
     * Columns are read by name. A missing name or nutrition_values value throws
     * NullPointerException at the !!, and malformed nutrient JSON throws JSONException, which is
     * not caught here.
     */
    override fun fromCursor(cursor: Cursor): FoodDefinition {
        val imageByteArray: ByteArray?
        val imageColumnIndex = cursor.getColumnIndex("image_bitmap")
        // When the row has no image_bitmap column, an empty array is used rather than null.
        imageByteArray = if (imageColumnIndex != -1) {
            cursor.getBlob(imageColumnIndex)
        } else {
            ByteArray(0)
        }
        val isDeleted = CursorHelper.getBoolean(cursor, "deleted")
        return FoodDefinition(
            CursorHelper.getLong(cursor, "_id"),
            CursorHelper.getString(cursor, "id"),
            CursorHelper.getString(cursor, "name")!!,
            CursorHelper.getString(cursor, "image"),
            CursorHelper.getDouble(cursor, "kcal"),
            CursorHelper.getInt(cursor, "user_id_owner"),
            CursorHelper.getInt(cursor, "club_ID"),
            ArrayList<NutrientValue>().apply {
                // Parses the JSON object that toContentValues wrote into the nutrition_values
                // column.
                val nutritionValuesJsonObject = JSONObject(CursorHelper.getString(cursor, "nutrition_values")!!)
                for (macroNutrient in MacroNutrient.values()) {
                    // Nutrients absent from the stored object are skipped, as fromJsonModel skips
                    // them. Values were stored as strings; getDouble parses them back.
                    if (!nutritionValuesJsonObject.has(macroNutrient.nutrientNumber.toString())) continue
                    // Macros are added before micros, so the list follows enum order and not the
                    // stored key order.
                    val nutrientValue = nutritionValuesJsonObject.getDouble(macroNutrient.nutrientNumber.toString())
                    add(NutrientValue(nutrientValue, macroNutrient))
                }

                for (microNutrient in MicroNutrient.values()) {
                    if (!nutritionValuesJsonObject.has(microNutrient.nutrientNumber.toString())) continue
                    val nutrientValue = nutritionValuesJsonObject.getDouble(microNutrient.nutrientNumber.toString())
                    add(NutrientValue(nutrientValue, microNutrient))
                }
            },
            CursorHelper.getBoolean(cursor, "is_verified"),
            CursorHelper.getBoolean(cursor, "allowed_to_add_or_edit") && !isDeleted,
            CursorHelper.getInt(cursor, "type"),
            CursorHelper.getString(cursor, "meal_products"),
            CursorHelper.getInt(cursor, "group_code"),
            CursorHelper.getInt(cursor, "db_id"),
            CursorHelper.getString(cursor, "brand"),
            CursorHelper.getString(cursor, "description"),
            CursorHelper.getString(cursor, "searchfield"),
            CursorHelper.getString(cursor, "url_id"),
            null,
            imageBitmap = imageByteArray,
            CursorHelper.getBoolean(cursor, "dirty"),
            isDeleted,
            Timestamp.fromTimestampField(CursorHelper.getLong(cursor, "timestamp_edit"))
        )
    }

    /**
     * Builds a food that has not been stored yet. It has no local id, dirty is false, and deleted
     * is true only when the model's deleted field equals 1.
     */
    fun fromJsonModel(jsonModel: FoodDefinitionJsonModel): FoodDefinition {
        val nutritionValuesMap = jsonModel.nutrition_values
        val nutritionValues = ArrayList<NutrientValue>()
        for (macroNutrient in MacroNutrient.values()) {
            val value = nutritionValuesMap[macroNutrient.nutrientNumber.toString()] ?: continue
            nutritionValues.add(NutrientValue(value.toDouble(), macroNutrient))
        }
        for (microNutrient in MicroNutrient.values()) {
            val value = nutritionValuesMap[microNutrient.nutrientNumber.toString()] ?: continue
            nutritionValues.add(NutrientValue(value.toDouble(), microNutrient))
        }

        var mealProductsJSONObject: JSONObject? = null
        val foodMealJsonModelMap = jsonModel.meal_products
        // A null or empty map leaves meal_products null rather than an empty JSON object.
        if (!foodMealJsonModelMap.isNullOrEmpty()) {
            mealProductsJSONObject = JSONObject()
            try {
                // Each uid key maps to an object holding portion_id, amount and weight; for
                // example uid "a" with portion 3, amount 2 and weight 150 gives
                // {"a":{"portion_id":3,"amount":2,"weight":150}}.
                for ((uid, foodMealJsonModel) in foodMealJsonModelMap) {
                    val foodMealJSONObject = JSONObject()
                    foodMealJSONObject.put("portion_id", foodMealJsonModel.portion_id)
                    foodMealJSONObject.put("amount", foodMealJsonModel.amount)
                    foodMealJSONObject.put("weight", foodMealJsonModel.weight)
                    mealProductsJSONObject.put(uid, foodMealJSONObject)
                }
            } catch (e: JSONException) {
                // On failure the error is logged, and the partly filled object is still used.
                Logger.logException(e)
            }
        }

        // Barcodes are kept as a JSON array string in the order given; a null list stays null.
        val barcodesJsonArray = jsonModel.barcodes?.let { barcodes ->
            JSONArray().apply {
                for (barcode in barcodes) {
                    put(barcode)
                }
            }
        }

        // kcal is taken from the KCAL entry of the nutrient list built above and falls back to 0.0
        // when that nutrient is absent.
        return FoodDefinition(
            null,
            jsonModel.id,
            jsonModel.name,
            jsonModel.image,
            nutritionValues.firstOrNull { it.nutrient == MacroNutrient.KCAL }?.value ?: 0.0,
            jsonModel.user_id_owner,
            jsonModel.club_id,
            nutritionValues,
            jsonModel.is_verified,
            jsonModel.allowed_to_add_or_edit && jsonModel.deleted != 1,
            jsonModel.type,
            mealProductsJSONObject?.toString(),
            jsonModel.group_code,
            jsonModel.db_id,
            jsonModel.brand,
            jsonModel.description,
            jsonModel.searchfield,
            jsonModel.url_id,
            barcodesJsonArray?.toString(),
            null,
            false,
            jsonModel.deleted == 1,
            Timestamp.fromTimestampField(jsonModel.timestamp_edit)
        ).apply {
            // Portion ids come from the keys of the portions map
            portions = (jsonModel.portions?.map { portion ->
                portion.value.id = portion.key.toInt()
                // Each map key is parsed with toInt and written into the model object itself. A
                // non-numeric key throws NumberFormatException, and null portions give an empty
                // mutable list.
                portion.value
            }?.let { portionJsonModels ->
                foodPortionMapper.mapJsonModels(portionJsonModels)
            } ?: emptyList()).toMutableList()
        }
    }
}
