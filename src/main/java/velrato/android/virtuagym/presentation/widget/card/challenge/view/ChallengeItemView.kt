/*
 * Single challenge tile that starts as a shimmer loading placeholder and turns into the filled
 * card when setData is called. setData writes the name, background image, a left text that is
 * either a countdown or the progress value, an optional percentage label and the progress bar.
 * Dependencies are injected in init, so imageLoader is ready before setData loads the image.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.facebook.shimmer.ShimmerFrameLayout
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.image.loader.ImageLoaderBuilder
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.common.presentation.widget.image.RoundedCornersImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject
import kotlin.math.ceil

class ChallengeItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    @Inject
    lateinit var imageLoader: ImageLoader

    init {
        inflate(R.layout.view_holder_challenge_item, true)
        injectDependencies()

        // Until setData runs, only the shimmer placeholder shows and the real card stays gone.
        findViewById<ShimmerFrameLayout>(R.id.challenge_item_animated_layout).visible()
        findViewById<ShimmerFrameLayout>(R.id.challenge_item_animated_layout).startShimmer()
        findViewById<CardView>(R.id.card).gone()
    }

    private fun loadBackgroundImage(thumb: String) {
        val builder: ImageLoaderBuilder = imageLoader.load(thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
        builder.centerCrop()
        builder.into(findViewById<RoundedCornersImageView>(R.id.background_picture))
    }

    private fun setProgressValue(progressValue: String) {
        findViewById<TextView>(R.id.text_left).text = progressValue
    }

    private fun setProgressPercentage(percentage: String) {
        findViewById<TextView>(R.id.text_right).text = percentage
    }

    private fun setProgressBar(percentage: Int) {
        // Any positive percentage is raised to at least MIN_PROGRESS so small progress stays
        // visible: 1 becomes 4 and 30 stays 30. Zero or a negative value shows an empty bar.
        findViewById<ProgressBar>(R.id.challenge_progress_bar).progress = if (percentage > 0) percentage.coerceAtLeast(MIN_PROGRESS) else NO_PROGRESS
    }

    private fun setTimeLeft(challenge: Challenge) {
        // Remaining time is divided by 3600 and rounded up to whole hours. More than 24 hours
        // shows days rounded up, so 25 hours gives ceil(25/24) = 2 days. Exactly 24 hours still
        // shows 24 hours.
        val hoursLeft = ceil(challenge.getRemainingTime() / 3600f).toInt()
        val timeLeft = when {
            hoursLeft > MIN_HOURS_TO_ROUND_TO_DAYS -> {
                val days = (ceil(hoursLeft / HOURS_IN_DAY)).toLong()
                resources.getQuantityString(R.plurals.x_days_left, days.toInt(), days)
            }
            hoursLeft > 1 -> {
                resources.getQuantityString(R.plurals.x_hours_left, hoursLeft, hoursLeft)
            }
            else -> {
                resources.getString(R.string.less_than_one_hour_left)
            }
        }

        findViewById<TextView>(R.id.text_left).text = timeLeft
    }

    private fun setName(name: String) {
        findViewById<TextView>(R.id.challenge_name).text = name
    }

    fun setData(challenge: Challenge) {
        setName(challenge.name)
        loadBackgroundImage(challenge.thumb)
        // Both texts are cleared first because the view can be bound again, and the percentage is
        // only written when there is a goal. Without this, an old label would remain.
        findViewById<TextView>(R.id.text_left).text = ""
        findViewById<TextView>(R.id.text_right).text = ""

        with(challenge) {
            // text_left shows the countdown when an end timestamp is set and time remains, and the
            // formatted progress value otherwise.
            if (endTimestamp > 0L && getRemainingTime() > 0) {
                setTimeLeft(this)
            } else {
                setProgressValue(formatProgress())
            }

            if (hasGoal()) {
                setProgressPercentage(getProgressLabel())
            }

            setProgressBar(getProgressPercent())
        }

        // Replaces the loading placeholder with the filled card, undoing the state set in init.
        findViewById<ShimmerFrameLayout>(R.id.challenge_item_animated_layout).gone()
        findViewById<ShimmerFrameLayout>(R.id.challenge_item_animated_layout).stopShimmer()
        findViewById<CardView>(R.id.card).visible()

    }

    private fun injectDependencies() {
        Injector.getViewComponent(this).injectChallengeItemView(this)
    }

    companion object {
        private val NO_PROGRESS = 0
        private val MIN_PROGRESS = 4
        private val HOURS_IN_DAY = 24.toFloat()
        private val MIN_HOURS_TO_ROUND_TO_DAYS = 24
    }
}
