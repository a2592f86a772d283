/*
 * Handles media player info events for one of two views, chosen by listenerType. For an
 * ActivityVideoView only the rendering-start event is handled: it re-enables looping, logs the
 * event, and tells the presenter's view it is playing or paused depending on whether play was
 * requested, then hides the loading indicator. For a HackedVideoView every event is forwarded to
 * the view's own info listener.
 */
package app.video.listeners

import android.media.MediaPlayer
import android.view.View

import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

/**
 * Info listener for an [ActivityVideoView] (type 0) or a [HackedVideoView] (any other type).
 */
class VideoInfoListener(
    val listenerType: Int,
    val targetView: View
) : MediaPlayer.OnInfoListener {

    override fun onInfo(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {

        return when (listenerType) {
            0 -> {
                val activityVideoView = targetView as ActivityVideoView
                when (what) {
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        // The video has started rendering: set looping to true again.
                        mediaPlayer.isLooping = true
                        with(activityVideoView) {
                            presenter.logEvent("onVideoRenderingStarted")
                            if (presenter.isPlayRequested) {
                                presenter.view.onVideoStartedPlaying()
                            } else {
                                presenter.view.onVideoPaused()
                            }
                            presenter.view.hideLoadingIndicator()
                        }
                        // Returning true reports the event as handled, and every other info code
                        // returns false, so the player treats it as unhandled.
                        true
                    }

                    else -> false
                }
            }

            else -> {
                (targetView as HackedVideoView).onInfoListener?.onInfo(mediaPlayer, what, extra)
                // True is returned even when the view has no info listener set.
                true
            }
        }
    }
}
