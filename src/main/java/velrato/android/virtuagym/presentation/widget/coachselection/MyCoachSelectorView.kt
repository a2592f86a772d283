/*
 * Wraps a full-size video view in a frame so the coach picker can play one intro video from a URL.
 * The public isVideoPlaying flag lets callers ask whether that video is still running.
 */
package velrato.android.virtuagym.presentation.widget.coachselection

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import app.video.listeners.VideoCompletionListener
import velrato.android.ui.activity.presentation.widget.video.activity.view.HackedVideoView

/** Coach picker with an intro video; [isVideoPlaying] is cleared when the video completes. */
class MyCoachSelectorView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var isVideoPlaying = false
    private val videoView = HackedVideoView(context, null).apply {
        // The completion listener gets this outer view, not the video view, so that it can reach
        // the outer view's flag when playback ends.
        onCompletionListener = VideoCompletionListener(1, this@MyCoachSelectorView)
    }

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun playVideo(url: String) {
        // The flag is set before playback starts, so it is already true while the URI is still
        // loading.
        isVideoPlaying = true
        videoView.setVideoURI(Uri.parse(url))
        videoView.start()
    }
}
