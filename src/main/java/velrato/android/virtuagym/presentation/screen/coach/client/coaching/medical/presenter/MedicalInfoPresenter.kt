package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter

import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.presentation.base.Presenter
import javax.inject.Inject

class MedicalInfoPresenter @Inject constructor() : Presenter() {
    @Inject lateinit var analyticsInteractor: AnalyticsInteractor
}
