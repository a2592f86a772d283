/*
 * A medical-card presenter whose save step maps one null value through ActivityMappingFunc; it
 * keeps an injected AnalyticsInteractor.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

class MedicalInfoPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var analyticsInteractor: AnalyticsInteractor

    /**
     * Starts from Single.just(null), so the mapping function always receives null.
     */
    fun onSaveClicked(): Single<*> = Single.just(null).map(ActivityMappingFunc(this, 28))
}
