package velrato.android.ui.activity.presentation.widget.monthcalendar._page

import rx.subjects.PublishSubject
import velrato.android.common.data.unit.Timestamp

/** Day taps on a month calendar page. */
object ActivityCalendarPageBus {
    /**
     * A tap with no subscriber is lost, because PublishSubject replays nothing to later
     * subscribers.
     */
    val onDayClicked: PublishSubject<Timestamp> = PublishSubject.create()
}
