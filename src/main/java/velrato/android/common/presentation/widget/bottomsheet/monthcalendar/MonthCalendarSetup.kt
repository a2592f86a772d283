package velrato.android.common.presentation.widget.bottomsheet.monthcalendar

import velrato.android.common.data.unit.Timestamp

/** Selectable range of a month calendar; [type] says which kind of calendar asks (4 = credit validity). */
class MonthCalendarSetup(val start: Timestamp, val end: Timestamp, val type: Int)
