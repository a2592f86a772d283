package velrato.android.virtuagym.presentation.screen.workout.editor

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class WorkoutEditorBus @Inject constructor() {
    /**
     * Static streams: an editor that does not unsubscribe would keep reacting after it is
     * destroyed.
     */
    companion object {
        @JvmField
        val addDayClicks: PublishSubject<Any?> = PublishSubject.create()
        @JvmField
        val dayClicks: PublishSubject<Any?> = PublishSubject.create()
    }
}
