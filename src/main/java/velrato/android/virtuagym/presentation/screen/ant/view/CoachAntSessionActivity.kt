/*
 * Screen showing the elapsed session time and a tappable debug log. A main-thread Handler runs a
 * ticker once per second while the screen is resumed; each tick formats the time since onCreate
 * and passes it with UI_SESSION_TIME to CoachAntSessionUiUpdater. log() posts through the same
 * handler, so messages are handled on the main thread in posting order.
 */
package velrato.android.virtuagym.presentation.screen.ant.view

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** A coach's ANT+ session: its running time and a debug log (tap the log to toggle auto-scroll). */
class CoachAntSessionActivity : AppCompatActivity() {

    /** Auto-scroll the debug log to its newest entry. */
    @JvmField
    var autoScrollLog: Boolean = true

    private val handler = Handler(Looper.getMainLooper())
    private var startedAt = 0L

    private val ticker = object : Runnable {
        override fun run() {
            // Whole seconds since start. For example, s = 3725 formats as "1:02:05".
            val s = (System.currentTimeMillis() - startedAt) / 1000
            CoachAntSessionUiUpdater(this@CoachAntSessionActivity, "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60),
                CoachAntSessionUiUpdater.UI_SESSION_TIME).run()
            // Reschedules itself. Only removeCallbacks in onPause stops the loop.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coach_ant_session_activity)
        findViewById<TextView>(R.id.debug_log_entries).setOnClickListener { autoScrollLog = !autoScrollLog }
        // Set once in onCreate, so time spent paused still counts toward the session time.
        startedAt = System.currentTimeMillis()
        log("Session started")
    }

    override fun onResume() {
        super.onResume()
        // post runs the first tick at once instead of after a second.
        handler.post(ticker)
    }

    override fun onPause() {
        handler.removeCallbacks(ticker)
        super.onPause()
    }

    fun log(message: String) {
        handler.post(CoachAntSessionUiUpdater(this, message, 1))
    }
}
