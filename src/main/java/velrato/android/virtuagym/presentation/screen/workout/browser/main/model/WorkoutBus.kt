package velrato.android.virtuagym.presentation.screen.workout.browser.main.model

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class WorkoutBus @Inject constructor() {
    /**
     * Because these streams are static, a subscription outlives its activity unless it is
     * unsubscribed, as WorkoutBrowserActivity does in onDestroy.
     */
    companion object {
        @JvmField
        val sOnCreateWorkoutClicked: PublishSubject<Any?> = PublishSubject.create()
        @JvmField
        val sOnWorkoutListItemClicked: PublishSubject<Any?> = PublishSubject.create()
    }
}
