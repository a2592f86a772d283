package velrato.android.ui.activity.presentation.widget.video.activity.presenter

import javax.inject.Inject
import velrato.android.common.presentation.base.Presenter
import velrato.android.logging.Logger

/**
 * Play state of an activity's demo video. [isPlayRequested] is what the user wants; the video only
 * starts once it is prepared ([canPlay]).
 */
class ActivityVideoPresenter @Inject constructor() : Presenter() {

    lateinit var view: View

    interface View {
        fun loadVideo()
        fun startVideo()
        fun pauseVideoPlayback()
        fun onVideoStartedPlaying()
        fun onVideoPaused()
        fun showLoadingIndicator()
        fun hideLoadingIndicator()
    }

    var isPlayRequested = false
    var isVideoPrepared = false
    var isVideoLoading = false
    var isPlaying = false
        private set

    fun log(message: String) = Logger.d("ActivityVideo: $message")

    fun logEvent(event: String) = log(event)

    /**
     * Only preparation gates playing; loading and play request states are not checked here.
     */
    fun canPlay() = isVideoPrepared

    /** User asks to play: starts now when prepared, otherwise loads and starts once prepared. */
    fun play() {
        isPlayRequested = true
        if (canPlay()) {
            playVideo()
        } else if (!isVideoLoading) {
            isVideoLoading = true
            view.showLoadingIndicator()
            view.loadVideo()
        }
    }

    /** [byUser]: the user paused, so a later prepare must not start the video again. */
    fun pause(byUser: Boolean) {
        // A non-user pause keeps isPlayRequested, so the earlier wish to play remains.
        if (byUser) isPlayRequested = false
        pauseVideo()
    }

    fun playVideo() {
        view.startVideo()
        isPlaying = true
        view.onVideoStartedPlaying()
    }

    fun pauseVideo() {
        // An unprepared player is not told to pause, but isPlaying is still cleared and the play
        // icon shown.
        if (isVideoPrepared) view.pauseVideoPlayback()
        isPlaying = false
        view.onVideoPaused()
    }
}
