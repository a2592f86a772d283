package app.util

import android.content.Context
import android.util.AttributeSet

import com.fasterxml.jackson.core.JsonGenerator

import java.util.LinkedHashMap
import java.util.Locale

/**
 * Only the first argsCount entries of args are passed to the format; copyOf pads with nulls if
 * argsCount exceeds args.size, and resultName is not used.
 */
fun formatWithLocale(args: Array<Any?>, argsCount: Int, locale: Locale, format: String, resultName: String): String {

    // For example, 3 args with argsCount 2 format only the first two. With argsCount 4, the padded
    // entry is null and prints as "null" for %s.
    return String.format(
        locale,
        format,
        *(args.copyOf(argsCount))
    )
}

/**
 * Writes [field] to the generator and returns an iterator over [values].
 *
 */
fun JsonGenerator.writeFieldAndIterate(field: String, values: List<Any>): Iterator<*> {

    // The field name is written before iteration starts, so the caller must write each element
    // after this returns.
    this.writeFieldName(field)
    // The array is opened but not closed, so the caller must end it after the last element.
    this.writeStartArray()
    return values.iterator()
}

/**
 * [contextName] and [attrsName] are the names reported when the matching argument is missing.
 */
fun createAttributeMap(context: Context, contextName: String, attrs: AttributeSet, attrsName: String): LinkedHashMap<Any, Any> {

    // The map is always returned empty, whatever context or attrs hold.
    return LinkedHashMap()
}
