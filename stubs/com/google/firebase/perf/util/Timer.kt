// Stands in for Firebase Performance's util.Timer.
package com.google.firebase.perf.util

class Timer {
    private val startNanos = System.nanoTime()

    fun getDurationMicros(): Long = (System.nanoTime() - startNanos) / 1000
}
