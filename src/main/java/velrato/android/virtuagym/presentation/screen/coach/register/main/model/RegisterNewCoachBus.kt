package velrato.android.virtuagym.presentation.screen.coach.register.main.model

import rx.subjects.PublishSubject

/** Steps of the coach registration flow report completion here. */
object RegisterNewCoachBus {
    /**
     * These are process-wide subjects, so a subscriber only receives completions emitted after it
     * subscribed.
     */
    @JvmField val onBasicInfoCompleted: PublishSubject<Any?> = PublishSubject.create()
    @JvmField val onSurveyCompleted: PublishSubject<Any?> = PublishSubject.create()
}
