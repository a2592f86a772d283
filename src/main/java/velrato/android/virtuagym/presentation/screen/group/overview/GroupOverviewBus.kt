package velrato.android.virtuagym.presentation.screen.group.overview

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class GroupOverviewBus @Inject constructor() {
    companion object {
        /**
         * This is one shared stream. Subscribers only get clicks emitted after they subscribe.
         */
        @JvmField
        val onGroupClicked: PublishSubject<Any?> = PublishSubject.create()
    }
}
