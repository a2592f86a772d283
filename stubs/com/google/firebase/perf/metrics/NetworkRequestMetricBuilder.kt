// Stands in for Firebase Performance's metrics.NetworkRequestMetricBuilder.
package com.google.firebase.perf.metrics

class NetworkRequestMetricBuilder {
    var timeToResponseCompletedMicros: Long = 0
        private set
    var isNetworkError = false

    fun setTimeToResponseCompletedMicros(micros: Long): NetworkRequestMetricBuilder {
        timeToResponseCompletedMicros = micros
        return this
    }
}
