/*
 * Reacts to the media player finishing playback for one of two views, picked by listenerType. For
 * a HackedVideoView it marks both current and target state as completed and forwards the event to
 * that view's own completion listener. Otherwise it clears the coach selector's video-playing
 * flag.
 */
package app.video.listeners

import android.media.MediaPlayer
import android.view.View

import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView

/**
 * Completion listener for a [HackedVideoView] (type 0) or a [MyCoachSelectorView] (any other type).
 */
class VideoCompletionListener(
    val listenerType: Int,
    val targetView: View
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(player: MediaPlayer) {

        when (listenerType) {
            0 -> {
                with(targetView as HackedVideoView) {
                    // 5: playback completed
                    currentState = 5
                    targetState = 5
                    // The view's own mediaPlayer is passed on, not the player argument.
                    onCompletionListener?.onCompletion(mediaPlayer)
                }
            }

            else -> {
                (targetView as MyCoachSelectorView).isVideoPlaying = false
            }
        }
    }

}
