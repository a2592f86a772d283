/*
 * Collects analytics parameters in insertion order, starting from a copy of initial, or from an
 * empty map when initial is null.
 */
package velrato.android.common.data.analytics

class AnalyticsParameterBuilder(initial: Map<String, String>?) {
    val params = LinkedHashMap<String, String>(initial ?: emptyMap())

    fun add(key: AnalyticsParameterEvent, value: String?): AnalyticsParameterBuilder = apply {
        // Null values are skipped, and a repeated key overwrites the earlier value.
        if (value != null) params[key.key] = value
    }
}
