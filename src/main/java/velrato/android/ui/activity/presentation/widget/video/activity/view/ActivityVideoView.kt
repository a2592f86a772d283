/*
 * Stacks the video surface, a centred play icon and a centred, initially hidden progress bar. As
 * the presenter's View, it turns presenter calls into HackedVideoView calls and visibility
 * changes. The presenter loads through loadVideo, then starts or pauses. The play icon shows
 * whenever the video is not playing.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.video.listeners.VideoInfoListener
import app.video.listeners.VideoPreparedListener
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.ui.activity.presentation.widget.video.activity.presenter.ActivityVideoPresenter

/** Looping demo video of an activity; a tap toggles play and pause. Set [videoUrl], then call play(). */
class ActivityVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), ActivityVideoPresenter.View {

    /**
     * The presenter is created here rather than injected. Its view is set at once, so any
     * presenter call already finds the lateinit view initialised.
     */
    val presenter = ActivityVideoPresenter().also { it.view = this }
    var videoUrl: String? = null
    private val videoView = HackedVideoView(context, null)
    private val playIcon = ImageView(context).apply { setImageResource(android.R.drawable.ic_media_play) }
    private val loader = ProgressBar(context).apply { visibility = View.GONE }

    init {
        // Children added later draw on top, so the icon and the progress bar sit above the video.
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(loader, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        videoView.onPreparedListener = VideoPreparedListener(0, this)
        videoView.onInfoListener = VideoInfoListener(0, this)
        setOnClickListener(DispatchingOnClickListener(this, 8))
    }

    override fun loadVideo() {
        // With no videoUrl nothing is opened.
        videoUrl?.let { videoView.setVideoURI(Uri.parse(it)) }
    }

    /**
     * Before the player is prepared, HackedVideoView only records the wish to play as its target
     * state.
     */
    override fun startVideo() = videoView.start()

    override fun pauseVideoPlayback() = videoView.pause()

    override fun onVideoStartedPlaying() {
        playIcon.visibility = View.GONE
    }

    override fun onVideoPaused() {
        playIcon.visibility = View.VISIBLE
    }

    override fun showLoadingIndicator() {
        loader.visibility = View.VISIBLE
    }

    override fun hideLoadingIndicator() {
        loader.visibility = View.GONE
    }
}
