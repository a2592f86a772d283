/*
 * Holds a mutable millisecond count and reports it in whole minutes or whole seconds.
 */
package velrato.android.common.domain.conversion

import java.util.concurrent.TimeUnit

/** A mutable length of time, kept in milliseconds. */
class Duration(value: Long, unit: TimeUnit) {
    var millis: Long = unit.toMillis(value)
        private set

    fun set(value: Long, unit: TimeUnit) {
        millis = unit.toMillis(value)
    }

    /**
     * Truncates, so 90 seconds is 1 minute.
     */
    fun inMinutes(): Int = TimeUnit.MILLISECONDS.toMinutes(millis).toInt()
    fun inSeconds(): Long = TimeUnit.MILLISECONDS.toSeconds(millis)
}
