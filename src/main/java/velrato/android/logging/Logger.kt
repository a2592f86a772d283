/*
 * Writes to Android's log under one tag: d logs at debug level and prints null as "null", log uses
 * info for a string or warn for a Throwable, and both exception methods log at error level.
 */
package velrato.android.logging

import android.util.Log

object Logger {
    private const val TAG = "Velrato"

    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    fun log(msg: String) {
        Log.i(TAG, msg)
    }

    fun log(t: Throwable) {
        Log.w(TAG, t.message, t)
    }

    fun logException(e: Exception) {
        Log.e(TAG, e.message, e)
    }

    fun logError(e: Exception) {
        Log.e(TAG, e.message, e)
    }
}
