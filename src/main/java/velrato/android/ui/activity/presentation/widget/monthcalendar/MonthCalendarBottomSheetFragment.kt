package velrato.android.ui.activity.presentation.widget.monthcalendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.widget.bottomsheet.monthcalendar.MonthCalendarSetup
import java.util.Calendar

/** Bottom sheet with a month calendar limited to the setup's range; picking a day reports it and closes. */
class MonthCalendarBottomSheetFragment : BottomSheetDialogFragment() {

    private var setup: MonthCalendarSetup? = null
    private var onDateSelected: ((Timestamp) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val calendar = CalendarView(requireContext())
        setup?.let {
            calendar.minDate = it.start.toMillis()
            calendar.maxDate = it.end.toMillis()
            calendar.date = it.start.toMillis()
        }
        calendar.setOnDateChangeListener { _, year, month, dayOfMonth ->
            val day = Calendar.getInstance().apply { set(year, month, dayOfMonth, 0, 0, 0) }
            onDateSelected?.invoke(Timestamp.Factory.fromCalendar(day))
            dismiss()
        }
        return calendar
    }

    companion object {
        fun newInstance(setup: MonthCalendarSetup, onDateSelected: (Timestamp) -> Unit) =
            MonthCalendarBottomSheetFragment().apply {
                this.setup = setup
                this.onDateSelected = onDateSelected
            }
    }
}
