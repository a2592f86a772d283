/*
 * Parameter keys; AnalyticsParameterBuilder.add stores each value under the enum's key string.
 */
package velrato.android.common.data.analytics

enum class AnalyticsParameterEvent(val key: String) {
    CONTENT_NAME("content_name"),
    CONTENT_ID("content_id"),
    CONTENT_TYPE("content_type"),
}
