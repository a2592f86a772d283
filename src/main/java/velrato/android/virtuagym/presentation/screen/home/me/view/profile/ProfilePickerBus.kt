package velrato.android.virtuagym.presentation.screen.home.me.view.profile

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class ProfilePickerBus @Inject constructor() {
    /**
     * A PublishSubject replays nothing. A subscriber sees only the events sent after it
     * subscribes.
     */
    companion object {
        @JvmField
        val pickerRequests: PublishSubject<Any?> = PublishSubject.create()
    }
}
