/*
 * Turns Cursor rows into lists. Every public function goes through readAll, which maps from the
 * first row to the last and then closes the cursor, so the cursor cannot be used after any of
 * these calls.
 */
package velrato.android.common.extensions

import android.database.Cursor
import velrato.android.common.data.Mapper
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.fooddefinition.FoodDefinitionMapper

/** Maps every row (from the first) with [map] and closes the cursor. */
private inline fun <T> Cursor.readAll(map: (Cursor) -> T): List<T> = use {
    // The count is floored at 0 because a negative ArrayList capacity throws; a real count
    // pre-sizes the list.
    val rows = ArrayList<T>(count.coerceAtLeast(0))
    // moveToFirst starts from the first row wherever the cursor was left, and returns false on an
    // empty cursor, which gives an empty list.
    if (moveToFirst()) {
        // The do-while maps the current row before moving on, so the first row is not skipped.
        do rows.add(map(this)) while (moveToNext())
    }
    // `use` closes the cursor even when a map call throws.
    rows
}

/**
 * The cast to T is unchecked because of erasure, so a wrong T fails only where an element is read.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Cursor.mapToList(mapper: Mapper.CursorMapper): List<T> = readAll { mapper.fromCursor(it) as T }

fun <T> Cursor.mapToList(mapper: (Cursor) -> T): List<T> = readAll(mapper)

/**
 * Behaves the same as the CursorMapper overload of mapToList.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Cursor.mapAll(mapper: Mapper.CursorMapper): List<T> = readAll { mapper.fromCursor(it) as T }

/** A null cursor gives an empty list. */
fun Cursor?.mapRows(mapper: FoodDefinitionMapper): List<FoodDefinition> =
    this?.readAll { mapper.fromCursor(it) } ?: emptyList()
