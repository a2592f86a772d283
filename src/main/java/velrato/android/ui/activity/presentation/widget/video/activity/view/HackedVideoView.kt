/*
 * Owns a MediaPlayer that it creates only when both a uri and a live surface exist. setVideoURI
 * and surfaceCreated each try openVideo, and whichever comes second opens the video. Each open
 * first releases the previous player, then prepares the new one asynchronously. start, pause and
 * seekTo act on the player only once it is in a playback state; otherwise they only record
 * targetState or seekWhenPrepared. surfaceDestroyed releases the player, and the completion timer
 * runs on the main looper.
 */
package velrato.android.ui.activity.presentation.widget.video.activity.view

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import app.video.listeners.VideoCompletionListener
import app.video.listeners.VideoInfoListener
import app.video.listeners.VideoPreparedListener

/**
 * A trimmed android.widget.VideoView whose internals are open to the app's player listeners. The video
 * may loop, so completion is also signalled by a timer once one full duration has played
 * ([startVideoCompletionCallback]). States follow VideoView: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed.
 */
class HackedVideoView(context: Context, attrs: AttributeSet?) : SurfaceView(context, attrs), SurfaceHolder.Callback {

    /**
     * Set to 1 by openVideo, 3 by start, 4 by pause, -1 on error and 0 by release.
     */
    var currentState = 0
    /**
     * What callers last asked for. surfaceChanged starts playback when this is 3. release keeps
     * it, so a wish to play survives a reopen.
     */
    var targetState = 0
    var onCompletionListener: MediaPlayer.OnCompletionListener? = null
    var onInfoListener: MediaPlayer.OnInfoListener? = null
    var onPreparedListener: MediaPlayer.OnPreparedListener? = null
    /**
     * Created only in openVideo, so every access is guarded by isInitialized.
     */
    lateinit var mediaPlayer: MediaPlayer
    var isPausable = false
    var isSeekableBackward = false
    var isSeekableForward = false
    var videoWidth = 0
    var videoHeight = 0
    /**
     * A seek position in ms requested before the player could seek. It is applied in
     * surfaceChanged, and setVideoURI resets it to 0.
     */
    var seekWhenPrepared = 0
    var surfaceWidth = 0
    var surfaceHeight = 0
    private var uri: Uri? = null
    private var hasSurface = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reports completion through a new VideoCompletionListener, as the player's own completion
     * would.
     */
    private val completionCallback = Runnable {
        if (::mediaPlayer.isInitialized) VideoCompletionListener(0, this).onCompletion(mediaPlayer)
    }

    /**
     * True only for states 2 to 5 with a player present, so an error, idle or preparing player is
     * never driven.
     */
    private val inPlaybackState get() = ::mediaPlayer.isInitialized && currentState >= 2

    val isPlaying: Boolean get() = inPlaybackState && mediaPlayer.isPlaying

    val currentPosition: Int get() = if (inPlaybackState) mediaPlayer.currentPosition else 0

    init {
        holder.addCallback(this)
    }

    fun setVideoURI(uri: Uri) {
        this.uri = uri
        seekWhenPrepared = 0
        openVideo()
        requestLayout()
        invalidate()
    }

    /**
     * During preparing (state 1) only targetState becomes 3, and playback is left to
     * surfaceChanged.
     */
    fun start() {
        if (inPlaybackState) {
            mediaPlayer.start()
            currentState = 3
        }
        targetState = 3
    }

    /**
     * The player is paused only if it is actually playing, but the target becomes 4 either way.
     */
    fun pause() {
        if (inPlaybackState && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
            currentState = 4
        }
        targetState = 4
    }

    /**
     * Calling seekTo(1500) while preparing stores 1500. Once in a playback state it seeks at once
     * and clears the stored value.
     */
    fun seekTo(msec: Int) {
        if (inPlaybackState) {
            mediaPlayer.seekTo(msec)
            seekWhenPrepared = 0
        } else {
            seekWhenPrepared = msec
        }
    }

    /**
     * Removing the pending callback first keeps at most one timer. With 12000, completion is
     * reported 12 s later, unless release or another call cancels it.
     */
    fun startVideoCompletionCallback(durationMs: Int) {
        handler.removeCallbacks(completionCallback)
        handler.postDelayed(completionCallback, durationMs.toLong())
    }

    private fun openVideo() {
        val uri = uri ?: return
        if (!hasSurface) return
        // Frees any earlier player before replacing it and sets the state back to 0.
        release()
        try {
            mediaPlayer = MediaPlayer().apply {
                setOnPreparedListener(VideoPreparedListener(1, this@HackedVideoView))
                setOnInfoListener(VideoInfoListener(1, this@HackedVideoView))
                setOnCompletionListener(VideoCompletionListener(0, this@HackedVideoView))
                setOnVideoSizeChangedListener { _, width, height ->
                    this@HackedVideoView.videoWidth = width
                    this@HackedVideoView.videoHeight = height
                    // A width or height of 0 means the size is not known yet, so the surface keeps
                    // its current size.
                    if (width != 0 && height != 0) holder.setFixedSize(width, height)
                }
                // Returning true marks the error as handled, which stops MediaPlayer from also
                // calling the completion listener.
                setOnErrorListener { _, _, _ ->
                    currentState = -1
                    targetState = -1
                    true
                }
                setDataSource(context, uri)
                setDisplay(holder)
                setScreenOnWhilePlaying(true)
                // prepareAsync returns at once, and the prepared listener is called later.
                prepareAsync()
            }
            // Reached only if every setup call above succeeded.
            currentState = 1
        } catch (e: Exception) {
            // For example, a setDataSource failure leaves both states at -1.
            currentState = -1
            targetState = -1
        }
    }

    private fun release() {
        handler.removeCallbacks(completionCallback)
        if (::mediaPlayer.isInitialized) {
            // reset before release clears the player's state before its resources are freed.
            mediaPlayer.reset()
            mediaPlayer.release()
        }
        currentState = 0
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        hasSurface = true
        openVideo()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceWidth = width
        surfaceHeight = height
        // Playback starts only when the surface matches the video size. A 640x360 video starts
        // once setFixedSize has made the surface 640x360.
        if (targetState == 3 && videoWidth == width && videoHeight == height) {
            if (seekWhenPrepared != 0) seekTo(seekWhenPrepared)
            start()
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        hasSurface = false
        // The uri is kept, so the next surfaceCreated reopens the video from the start.
        release()
    }
}
