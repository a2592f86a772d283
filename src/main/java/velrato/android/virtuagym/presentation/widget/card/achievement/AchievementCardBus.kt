package velrato.android.virtuagym.presentation.widget.card.achievement

import rx.subjects.PublishSubject
import javax.inject.Inject

/** Click events; the streams are static, so every subscriber gets every event (null for clicks without payload). */
class AchievementCardBus @Inject constructor() {
    companion object {
        @JvmField
        val achievementClicks: PublishSubject<Any?> = PublishSubject.create()
    }
}
