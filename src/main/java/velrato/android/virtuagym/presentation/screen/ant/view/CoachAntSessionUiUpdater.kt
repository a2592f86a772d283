/*
 * Runnable that applies one message to the coach session screen: session-time messages replace the
 * duration label, and every other kind appends a timestamped line to the debug log. Because it
 * reads and writes views, it has to run on the main thread.
 */
package velrato.android.virtuagym.presentation.screen.ant.view

import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

import java.text.SimpleDateFormat
import java.util.Date

class CoachAntSessionUiUpdater(private val activity: CoachAntSessionActivity, private val message: String, val kind: Int) : Runnable {

    override fun run() {
        // Every kind other than the session time appends a debug log entry.
        if (kind != UI_SESSION_TIME) {
            var rawLog = activity.findViewById<TextView>(R.id.debug_log_entries).text
            // Past 200 displayed lines the old log is discarded, so the text restarts as a blank
            // line followed by only the new entry.
            if (activity.findViewById<TextView>(R.id.debug_log_entries).lineCount > 200) {
                rawLog = ""
            }
            // Produces prefixes such as "14:05:09.123" for each entry.
            val sdf = SimpleDateFormat("HH:mm:ss.SSS")
            val logEntry = "${sdf.format(Date())}: $message"
            activity.findViewById<TextView>(R.id.debug_log_entries).text = rawLog.toString() + "\n" + logEntry
            // Auto-scroll to the newest entry only when activity.autoScrollLog is set.
            if (activity.autoScrollLog) {
                activity.findViewById<ScrollView>(R.id.debug_log).fullScroll(ScrollView.FOCUS_DOWN)
            }
            return
        } else {
            activity.findViewById<AppCompatTextView>(R.id.session_duration).text = message
        }
    }

    companion object {
        const val UI_SESSION_TIME = 0
    }
}
