/*
 * Turns a Duration into text by splitting whole seconds into hours, minutes and seconds and
 * dropping units finer than the one given.
 */
package velrato.android.common.domain.conversion

import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class DurationFormatter @Inject constructor() {

    /** SHORT: "1 h 5 min" / "45 min" / "30 sec"; TECHNICAL: "01:05:09" (hours:minutes:seconds). */
    enum class DurationFormat { SHORT, TECHNICAL }

    fun format(d: Duration, f: DurationFormat): String = format(d, f, TimeUnit.SECONDS)

    /** [unit] is the smallest unit shown. */
    fun format(d: Duration, f: DurationFormat, unit: TimeUnit): String {
        val total = d.inSeconds()
        val h = total / 3600
        val m = total % 3600 / 60
        val s = total % 60
        if (f == DurationFormat.TECHNICAL) {
            // TimeUnit compares by declaration order, so MINUTES or any coarser unit drops the
            // seconds: 3909 s gives "01:05".
            return if (unit >= TimeUnit.MINUTES) String.format(Locale.US, "%02d:%02d", h, m)
            else String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        }
        val parts = ArrayList<String>()
        if (h > 0) parts.add("$h h")
        // 3909 s gives "1 h 5 min 9 sec" with SECONDS and "1 h 5 min" with MINUTES; hours appear
        // whenever they are nonzero.
        if (m > 0 && unit <= TimeUnit.MINUTES) parts.add("$m min")
        if (s > 0 && unit <= TimeUnit.SECONDS) parts.add("$s sec")
        // An all-zero result still shows one unit, such as "0 sec" or "0 min".
        if (parts.isEmpty()) parts.add(if (unit >= TimeUnit.HOURS) "0 h" else if (unit == TimeUnit.MINUTES) "0 min" else "0 sec")
        return parts.joinToString(" ")
    }
}
