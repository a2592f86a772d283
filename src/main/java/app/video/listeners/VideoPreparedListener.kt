/*
 * Finishes setup once the media player has prepared its source, for one of two views picked by
 * listenerType. For an ActivityVideoView it turns on looping, marks the presenter's video as
 * prepared and no longer loading, then plays or pauses. For a HackedVideoView it records the
 * prepared state, enables pausing and seeking, forwards the event to the view's prepared listener,
 * copies the video size, applies any pending seek, and starts playback when the target state asks
 * for it.
 */
package app.video.listeners

import android.media.MediaPlayer
import android.view.View

import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

/**
 * Prepared listener for an [ActivityVideoView] (type 0) or a [HackedVideoView] (any other type).
 */
class VideoPreparedListener(
    val listenerType: Int,
    val targetView: View
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(player: MediaPlayer) {

        when (listenerType) {
            0 -> {
                val activityVideoView = targetView as ActivityVideoView
                // When the video finished loading, notify the presenter
                player.isLooping = true
                with(activityVideoView) {
                    presenter.logEvent("onVideoPrepared")
                    presenter.isVideoPrepared = true
                    presenter.isVideoLoading = false
                    // Both conditions must hold to play, so a play request that canPlay rejects
                    // ends in pauseVideo.
                    if (presenter.isPlayRequested && presenter.canPlay()) {
                        presenter.playVideo()
                    } else {
                        presenter.pauseVideo()
                    }
                }
            }

            else -> {
                with(targetView as HackedVideoView) {
                    // 2: prepared
                    currentState = 2
                    val duration = player.duration
                    // A duration of -1 skips the completion callback.
                    if (duration != -1) {
                        startVideoCompletionCallback(duration)
                    }
                    isPausable = true
                    isSeekableBackward = true
                    isSeekableForward = true
                    onPreparedListener?.onPrepared(mediaPlayer)
                    videoWidth = player.videoWidth
                    videoHeight = player.videoHeight
                    val seekToPosition = seekWhenPrepared
                    // A stored seek position of 0 means no seek is pending.
                    if (seekToPosition != 0) {
                        seekTo(seekToPosition)
                    }
                    // If width or height is zero, the surface size is not fixed, and playback
                    // starts straight away when the target state is 3.
                    if (videoWidth != 0 && videoHeight != 0) {
                        holder.setFixedSize(videoWidth, videoHeight)
                        // Playback starts here only once the surface already matches the video
                        // size, for example a 640x360 surface for a 640x360 video; otherwise this
                        // callback starts nothing.
                        if (surfaceWidth == videoWidth && surfaceHeight == videoHeight) {
                            // 3: playing
                            if (targetState == 3) {
                                start()
                            } else if (!isPlaying && seekToPosition == 0) {
                                currentPosition
                            }
                        }
                    } else if (targetState == 3) {
                        start()
                    }
                }
            }
        }
    }

}
