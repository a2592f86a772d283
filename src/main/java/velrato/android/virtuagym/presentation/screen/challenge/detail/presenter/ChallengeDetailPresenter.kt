/*
 * Drives the challenge detail screen: it loads a challenge by id, renders it into the View, and
 * handles join, leave and periodic refresh. The challenge property is set only by showChallenge,
 * and hasChallenge guards reads that would otherwise hit an uninitialized lateinit; until then,
 * loads use view.challengeId. One-off requests are collected in subscriptions, while the periodic
 * refresh lives in its own updates subscription so it can be stopped separately. The view must be
 * assigned before any other method is called.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.presenter

import rx.Observable
import rx.Single
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.subscriptions.CompositeSubscription
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.network.NetworkDetector
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class ChallengeDetailPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var challengeRequester: ChallengeRequester
    @Inject lateinit var navigator: Navigator
    @Inject lateinit var analyticsInteractor: AnalyticsInteractor
    @Inject lateinit var networkDetector: NetworkDetector

    lateinit var view: View

    /** Set once a challenge was shown; see [hasChallenge]. */
    lateinit var challenge: Challenge

    val subscriptions = CompositeSubscription()
    private var updates: Subscription? = null
    /**
     * Ensures initTabs runs only once per presenter, however often the challenge is shown again.
     */
    private var tabsShown = false

    /**
     * False until the first showChallenge; leaveChallenge reads challenge without this check.
     */
    fun hasChallenge() = ::challenge.isInitialized

    /** [firstShow]: the screen was just opened, so the header is set without animation. */
    fun showChallenge(challenge: Challenge, firstShow: Boolean) {
        this.challenge = challenge
        view.challengeId = challenge.remoteId
        view.updateChallenge(challenge)
        view.setChallengeName(challenge.name)
        view.loadCoverImage(challenge.thumb)
        if (challenge.isProOnly) view.showProIcon()

        // Remaining time is treated as seconds here, since it is compared with DAY.
        val remaining = challenge.getRemainingTime()
        when {
            // A missing end (zero or below) or a finished challenge hides the countdown.
            challenge.endTimestamp <= 0 || remaining <= 0 -> view.hideTimeRemaining()
            // Rounds up to whole days: 90000 s (25 h) gives (90000 + 86399) / 86400 = 2.
            remaining >= DAY -> view.setDaysLeft(((remaining + DAY - 1) / DAY).toInt())
            else -> view.setTimeRemaining("%d:%02d".format(remaining / 3600, remaining / 60 % 60))
        }

        // Joined challenges show progress; the others show the join button instead.
        if (challenge.joined) {
            view.hideJoinButton()
            view.setChallengeProgress(challenge.getProgressPercent())
            view.setProgressValue(challenge.formatProgress())
            view.setProgressPercText(challenge.getProgressLabel())
            // The progress appears without animation on first show and animates on later updates.
            view.showProgressInfo(!firstShow)
        } else {
            view.showJoinButton()
            view.hideProgressInfo(!firstShow)
        }

        // The pager is refreshed every time; tabs are created only on the first call.
        view.updatePagerAdapter()
        if (!tabsShown) {
            tabsShown = true
            view.initTabs()
        }
        view.hideLoader()
    }

    /** Fetches the challenge by id; [firstLoad] shows the loader while the screen is still empty. */
    fun loadChallenge(firstLoad: Boolean) {
        // Prefers the loaded challenge's id and falls back to the id the view holds before
        // anything is shown.
        val id = if (hasChallenge()) challenge.remoteId else view.challengeId
        // When offline, only a first load shows the network error; refreshes fail quietly.
        if (!networkDetector.isConnected()) {
            view.hideLoader()
            if (firstLoad) view.showNetworkError()
            return
        }
        if (firstLoad) view.showLoader()
        subscribe(challengeRequester.getChallenge(id), firstLoad)
    }

    /**
     * firstShow is true only while nothing has been shown yet.
     */
    fun onChallengeLoaded(challenge: Challenge, requestWasOnline: Boolean) =
        showChallenge(challenge, !hasChallenge())

    /** Join: pro-only challenges need Pro first. */
    fun onActionButtonClicked() {
        // Clicks before the challenge has loaded are ignored.
        if (!hasChallenge()) return
        when {
            // Pro status comes from the USER_IS_PRO preference, which defaults to false.
            challenge.isProOnly && !VelratoAppBase.prefs.getBoolean(Prefs.USER_IS_PRO, false) -> view.showBecomePro()
            !networkDetector.isConnected() -> view.showNetworkError()
            else -> {
                view.showLoader()
                // On success the challenge is re-rendered and the updates tab selected. Any error
                // shows the no-network message.
                subscriptions.add(challengeRequester.joinChallenge(challenge.remoteId).applySchedulers().subscribe(
                    { showChallenge(it, false); view.selectUpdatesTab() },
                    { onFailed(R.string.error_no_network_connection) }))
            }
        }
    }

    fun leaveChallenge() {
        // Offline: shows the error and sends no request.
        if (!networkDetector.isConnected()) return view.showNetworkError()
        view.showLoader()
        // Leaving a personal challenge closes the screen; any other challenge is re-rendered.
        subscriptions.add(challengeRequester.leaveChallenge(challenge.remoteId).applySchedulers().subscribe(
            { left -> if (left.isPersonal) view.closeScreen() else showChallenge(left, false) },
            { onFailed(R.string.error_no_network_connection) }))
    }

    /** Refreshes the shown challenge now and then every minute while the screen is visible. */
    fun startUpdates(challenge: Challenge) {
        // Stops any running timer first, so repeated calls never stack refresh loops.
        stopUpdates()
        // Emits at once and then every UPDATE_SECONDS. It always uses the id of the challenge
        // passed here, skips ticks while offline, and ignores errors through the empty handler.
        updates = Observable.interval(0, UPDATE_SECONDS, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ if (networkDetector.isConnected()) subscribe(challengeRequester.getChallenge(challenge.remoteId), false) }, {})
    }

    fun stopUpdates() {
        // Safe to call when nothing is running, because updates may be null.
        updates?.unsubscribe()
        updates = null
    }

    private fun subscribe(request: Single<Challenge>, firstLoad: Boolean) {
        // Success goes to PresenterResultAction. On error the loader hides, and the network error
        // shows only for a first load with nothing displayed.
        subscriptions.add(request.applySchedulers().subscribe(PresenterResultAction(this, true, 0)) {
            view.hideLoader()
            if (firstLoad && !hasChallenge()) view.showNetworkError()
        })
    }

    /**
     * Hides the loader and shows the message string from the resource id in a dialog.
     */
    private fun onFailed(messageRes: Int) {
        view.hideLoader()
        view.showMessageDialog(VelratoAppBase.context.getString(messageRes))
    }

    /**
     * Rendering surface the presenter drives; every call is made on the main thread via
     * applySchedulers or observeOn.
     */
    interface View {
        var challengeId: Long
        var challenge: Challenge?
        fun loadCoverImage(thumb: String)
        fun initTabs()
        fun updatePagerAdapter()
        fun showJoinButton()
        fun hideJoinButton()
        fun selectUpdatesTab()
        fun showLoader()
        fun hideLoader()
        fun showNetworkError()
        fun closeScreen()
        fun showProIcon()
        fun updateChallenge(challenge: Challenge)
        fun showBecomePro()
        fun setChallengeName(name: String)
        fun setDaysLeft(daysLeft: Int)
        fun setTimeRemaining(timeRemaining: String)
        fun hideTimeRemaining()
        fun setChallengeProgress(progress: Int)
        fun setProgressValue(progressValue: String)
        fun setProgressPercText(progressPercText: String)
        fun showProgressInfo(animate: Boolean)
        fun hideProgressInfo(animate: Boolean)
        fun showMessageDialog(message: String)
        fun showConfirmDialog(messageResId: Int)
    }

    companion object {
        /**
         * One day in seconds (86400), matching the unit of the remaining time.
         */
        private const val DAY = 24 * 3600L
        /**
         * Refresh period of startUpdates.
         */
        private const val UPDATE_SECONDS = 60L

        /**
         * Analytics parameters: the remote id as text and the challenge name.
         */
        fun getAnalyticsEventData(challenge: Challenge): AnalyticsParameterBuilder = AnalyticsParameterBuilder(null)
            .add(AnalyticsParameterEvent.CONTENT_ID, challenge.remoteId.toString())
            .add(AnalyticsParameterEvent.CONTENT_NAME, challenge.name)
    }
}
