package velrato.android.common.domain.api.club

import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel

/** Groups the opening periods per weekday, Monday first, each day's ranges sorted by opening time. */
class ClubOpeningPeriodHandler(periods: List<ClubOpeningPeriodJsonModel>) {

    data class Period(val day: Int, val ranges: List<String>)

    /**
     * Days sort numerically, and only days with periods appear. Ranges sort by their open text,
     * which orders correctly for zero-padded "HH:mm", e.g. "08:00" before "13:30".
     */
    val periods: List<Period> = periods.groupBy { it.day }.toSortedMap()
        .map { (day, list) -> Period(day, list.sortedBy { it.open }.map { "${it.open} - ${it.close}" }) }
}
