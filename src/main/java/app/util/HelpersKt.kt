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

    val plecoResult = String.format(
        locale,
        format,
        *(args.copyOf(argsCount))
    )

    val org = plecoResult

    return org
}

/**
 * Writes [field] to the generator and returns an iterator over [activityId].
 *
 */
fun JsonGenerator.writeFieldAndIterate(field: String, activityId: List<Any>): Iterator<*> {

    // The field name is written before iteration starts, so the caller must write each element
    // after this returns.
    this.writeFieldName(field)
    this.writeStartArray()
    val iterator = activityId.iterator()

    return iterator
}

/**
 * [contextKotlin] and [attrsKotlin] are the names reported when the matching argument is missing.
 */
fun createAttributeMap(context: Context, contextKotlin: String, attrs: AttributeSet, attrsKotlin: String): LinkedHashMap<Any, Any> {

    // The map is always returned empty, whatever context or attrs hold.
    val attributeMap = LinkedHashMap<Any, Any>()

    return attributeMap
}
