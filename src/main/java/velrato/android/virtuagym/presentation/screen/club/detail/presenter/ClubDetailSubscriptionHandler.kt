package velrato.android.virtuagym.presentation.screen.club.detail.presenter

import rx.functions.Action1

/**
 * Result of adding the club to the user: kind 0 = success, 1 = error. Generic so one class serves
 * as both the success and the error (Throwable) callback of a subscribe.
 */
class ClubDetailSubscriptionHandler<T>(val presenter: ClubDetailPresenter, val kind: Int) : Action1<T> {
    override fun call(result: T) {
        // The loader is hidden before either outcome is shown.
        presenter.view.hideLoading()
        // Any kind other than 0 is treated as an error.
        if (kind == 0) presenter.view.showClubAdded() else presenter.view.showError()
    }
}
