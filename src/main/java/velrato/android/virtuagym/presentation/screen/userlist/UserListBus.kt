package velrato.android.virtuagym.presentation.screen.userlist

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class UserListBus @Inject constructor() {
    /**
     * Instances hold no state, so all injected instances share these streams.
     */
    companion object {
        @JvmField
        val itemClicks: PublishSubject<Any?> = PublishSubject.create()
    }
}
