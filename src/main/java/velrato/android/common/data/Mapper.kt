package velrato.android.common.data

import android.content.ContentValues
import android.database.Cursor
import velrato.android.common.data.api.jsonModel.JsonModel

/**
 * Groups the mapper contracts that the data layer implements; for example, CoachClientRepository
 * implements CursorMapper and passes itself to mapToList.
 */
open class Mapper {

    // Each member forwards to its twin, so an implementation overrides whichever name it uses.
    interface JsonModelMapper {
        /**
         * An implementation must override at least one of this pair; otherwise the two methods
         * call each other until the stack overflows.
         */
        fun fromJsonModel(jsonModel: JsonModel): Any = mapJsonModel(jsonModel)
        fun mapJsonModel(jsonModel: JsonModel): Any = fromJsonModel(jsonModel)
        /**
         * Keeps the input order, and an empty list gives an empty list.
         */
        fun fromJsonModels(jsonModels: List<JsonModel>): List<Any> = jsonModels.map { fromJsonModel(it) }
    }

    /**
     * Declares no members, so it only marks a type.
     */
    interface JsonRequestBodyMapper<B, T>

    interface ContentValuesMapper {
        fun toContentValuesFromObject(o: Any): ContentValues
    }

    interface CursorMapper {
        fun fromCursor(cursor: Cursor): Any
    }
}
