// Stands in for Firebase Performance's network.NetworkRequestMetricBuilderUtil.
package com.google.firebase.perf.network

import com.google.firebase.perf.metrics.NetworkRequestMetricBuilder

object NetworkRequestMetricBuilderUtil {
    @JvmStatic
    fun logError(builder: NetworkRequestMetricBuilder) {
        builder.isNetworkError = true
    }
}
