/*
 * Lists every day from the setup's start, moved to the start of its day, up to and including its
 * end, and shows them seven to a row. While the view exists, the sheet listens on the shared
 * ActivityCalendarPageBus: a day tap passes that day to onDateSelected and closes the sheet.
 * onDestroyView ends the subscription. setup and onDateSelected are set only through newInstance.
 * Without a setup the grid is empty.
 */
package velrato.android.ui.activity.presentation.widget.monthcalendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import rx.Subscription
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.common.presentation.widget.bottomsheet.monthcalendar.MonthCalendarSetup
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.ActivityCalendarPageBus
import velrato.android.ui.activity.presentation.widget.monthcalendar._page.view.ActivityCalendarDayViewHolder
import java.util.Calendar

/** Bottom sheet with the days of the setup's range, a week a row; picking a day reports it and closes. */
class MonthCalendarBottomSheetFragment : BottomSheetDialogFragment() {

    private var setup: MonthCalendarSetup? = null
    private var onDateSelected: ((Timestamp) -> Unit)? = null
    private var subscription: Subscription? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val days = ArrayList<Timestamp>()
        setup?.let {
            val day = it.start.startOfDay().toCalendar()
            // The end bound is inclusive and is not moved to the start of its day. Start on the
            // 3rd at 15:00 and end on the 5th at 00:00 gives the 3rd, 4th and 5th, each at 00:00.
            while (!day.time.after(it.end.toCalendar().time)) {
                days += Timestamp.Factory.fromCalendar(day)
                // Calendar.add carries into the next month and year, so a range can cross month
                // ends.
                day.add(Calendar.DAY_OF_YEAR, 1)
            }
        }
        // The bus is a process-wide object, so a day tap posted by any holder reaches this sheet
        // while it is subscribed.
        subscription = ActivityCalendarPageBus.onDayClicked.subscribeOnNext { day ->
            onDateSelected?.invoke(day)
            dismiss()
        }
        val adapter = SimpleListAdapter(days, { ActivityCalendarDayViewHolder(SimpleListAdapter.row(it)) }) { holder, day -> holder.day = day }
        // Seven columns make each row one week counted from the start day, not from a fixed
        // weekday.
        return SimpleListAdapter.list(requireContext(), adapter).apply { layoutManager = GridLayoutManager(context, 7) }
    }

    override fun onDestroyView() {
        // This ends the bus subscription together with the view, so a dismissed sheet no longer
        // reacts to taps.
        subscription?.unsubscribe()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(setup: MonthCalendarSetup, onDateSelected: (Timestamp) -> Unit) =
            MonthCalendarBottomSheetFragment().apply {
                this.setup = setup
                this.onDateSelected = onDateSelected
            }
    }
}
