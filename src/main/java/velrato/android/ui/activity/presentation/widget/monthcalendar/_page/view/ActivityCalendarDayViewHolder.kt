package velrato.android.ui.activity.presentation.widget.monthcalendar._page.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.data.unit.Timestamp
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import java.util.Calendar

/** A day cell of a month calendar page (a TextView); a tap posts [day] on ActivityCalendarPageBus. */
class ActivityCalendarDayViewHolder(view: TextView) : RecyclerView.ViewHolder(view) {

    /**
     * Holds now until a day is set. The setter shows only the day of the month, e.g. 14 for any
     * time on the 14th.
     */
    var day: Timestamp = Timestamp.Factory.now()
        set(value) {
            field = value
            (itemView as TextView).text = value.toCalendar().get(Calendar.DAY_OF_MONTH).toString()
        }

    init {
        // Taps go through DispatchingOnClickListener with code 6.
        view.setOnClickListener(DispatchingOnClickListener(this, 6))
    }
}
