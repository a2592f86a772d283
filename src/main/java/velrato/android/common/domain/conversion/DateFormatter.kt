/*
 * Formats Timestamps as locale-aware text, either by turning a skeleton into the device locale's
 * best pattern or by applying DateUtils flags.
 */
package velrato.android.common.domain.conversion

import android.text.format.DateUtils
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

class DateFormatter @Inject constructor() {

    fun format(format: DateFormat, ts: Timestamp): String = Companion.format(format, ts)

    /** Skeletons for the device locale, named after their English output ("1 Jan", "13:45"). */
    enum class DateFormat(val skeleton: String) {
        _1_JAN("dMMM"), _TIME("Hm")
    }

    companion object {
        fun format(format: DateFormat, ts: Timestamp): String {
            val locale = Locale.getDefault()
            // getBestDateTimePattern orders and punctuates the fields for the locale, so "dMMM"
            // yields "1 Jan" in a British locale and "Jan 1" in a US one; the time zone is the
            // default one.
            val pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, format.skeleton)
            return SimpleDateFormat(pattern, locale).format(ts.date)
        }

        /** [flags] are DateUtils.FORMAT_* flags. */
        fun formatWithFlags(flags: Int, ts: Timestamp): String =
            DateUtils.formatDateTime(VelratoAppBase.context, ts.toMillis(), flags)
    }
}
