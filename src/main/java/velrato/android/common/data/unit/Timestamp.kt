/*
 * Wraps an epoch-millisecond instant with conversions to and from second-based fields, calendar
 * helpers in the default time zone, and equality and ordering on the millisecond count. Instances
 * are immutable, so withTime and startOfDay build new ones through Factory.fromCalendar.
 */
package velrato.android.common.data.unit

import com.google.android.material.internal.SharedHelpers
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// A point in time in epoch milliseconds. Database and server fields hold epoch seconds.
class Timestamp(private val millis: Long) : Serializable, Comparable<Timestamp> {

    val date: Date
        get() = Date(millis)

    fun toMillis(): Long = millis
    fun getMillis(): Long = millis
    /**
     * Integer division truncates, so 1999 ms becomes 1 s; toDatabaseValue and toTimestampField
     * return this same number.
     */
    fun toSeconds(): Long = millis / 1000
    fun toDatabaseValue(): Long = toSeconds()
    fun toTimestampField(): Long = toSeconds()
    fun elapsedMillis(): Long = System.currentTimeMillis() - millis

    fun toCalendar(): Calendar = Calendar.getInstance().apply { timeInMillis = millis }

    /**
     * Works in the default time zone and zeroes the milliseconds, so withTime(0, 0, 0) on
     * 14:37:12.500 gives 00:00:00.000 of the same day.
     */
    fun withTime(hour: Int, minute: Int, second: Int): Timestamp = Factory.fromCalendar(toCalendar().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    })

    fun startOfDay(): Timestamp = withTime(0, 0, 0)

    fun isAfter(other: Timestamp): Boolean = millis > other.millis
    fun isBefore(other: Timestamp): Boolean = millis < other.millis

    fun isToday(): Boolean = isSameDay(Calendar.getInstance())
    /**
     * Calendar.add rolls the year over, so on 31 December a timestamp on 1 January of the next
     * year counts as tomorrow.
     */
    fun isTomorrow(): Boolean = isSameDay(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) })

    /**
     * Compares year and day of year, both read in the default time zone.
     */
    private fun isSameDay(other: Calendar): Boolean {
        val c = toCalendar()
        return c.get(Calendar.YEAR) == other.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale, but the date is still taken in
     * the default time zone.
     */
    fun formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)

    /**
     * equals, hashCode and compareTo all use only the millisecond value, so they agree with each
     * other.
     */
    override fun compareTo(other: Timestamp): Int = millis.compareTo(other.millis)
    override fun equals(other: Any?): Boolean = other is Timestamp && other.millis == millis
    override fun hashCode(): Int = millis.hashCode()
    override fun toString(): String = date.toString()

    companion object {
        @JvmStatic
        fun fromMillis(millis: Long): Timestamp = Timestamp(millis)

        @JvmStatic
        fun buildFromMilliSeconds(millis: Long): Timestamp = Timestamp(millis)

        @JvmStatic
        fun fromTimestampField(seconds: Long): Timestamp = Timestamp(seconds * 1000)

        // Multiplying by 1000L widens to Long first, because 2000000000 seconds would overflow an
        // Int product.
        @JvmStatic
        fun fromTimestampField(seconds: Int): Timestamp = Timestamp(seconds * 1000L)
    }

    object Factory {
        @JvmStatic
        fun now(): Timestamp = Timestamp(System.currentTimeMillis())

        @JvmStatic
        fun fromSeconds(seconds: Int): Timestamp = Timestamp(seconds * 1000L)

        @JvmStatic
        fun fromSeconds(seconds: Long): Timestamp = Timestamp(seconds * 1000L)

        @JvmStatic
        fun fromCalendar(calendar: Calendar): Timestamp = SharedHelpers.timestampFromCalendar(calendar, this)

        @JvmStatic
        fun fromMillis(millis: Long): Timestamp = Timestamp(millis)
    }
}
