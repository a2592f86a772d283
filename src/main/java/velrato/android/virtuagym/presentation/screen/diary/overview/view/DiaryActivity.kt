package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.common.data.unit.Timestamp

class DiaryActivity : AppCompatActivity() {

    val presenter = Presenter(this)
    lateinit var dayView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dayView = TextView(this)
        val today = Button(this).apply {
            text = "Today"
            setOnClickListener(DispatchingOnClickListener(this@DiaryActivity, 26))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(today)
            addView(dayView)
        })
        presenter.selectDay(Timestamp.fromMillis(intent.getLongExtra("extra_day", presenter.selectedDay.toMillis())), null)
    }

    class Presenter(val view: DiaryActivity) {
        var selectedDay: Timestamp = Timestamp.Factory.now()
        var visibleDay: Timestamp = Timestamp.Factory.now()

        /** Selects and shows [day]; [onShown] runs once the day is on screen. */
        fun selectDay(day: Timestamp, onShown: (() -> Unit)?) {
            selectedDay = day
            visibleDay = day
            view.dayView.text = day.formatDate()
            onShown?.invoke()
        }
    }
}
