package velrato.android.virtuagym.presentation.screen.socialsearch._page.group

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class SearchGroupsBus @Inject constructor() {
    /**
     * Instances hold no state, so every injected instance reaches these same shared streams.
     */
    companion object {
        @JvmField
        val groupClicks: PublishSubject<Any?> = PublishSubject.create()
    }
}
