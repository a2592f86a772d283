/*
 * Builds and binds the challenge card: background thumbnail, pro badge, name, time left, and a
 * progress bar for joined challenges. Binding first stops any running countdown on the holder. It
 * then picks either a once-per-second ticker, when 24 hours or less are left, or a fixed day
 * count. The ticker lives in the holder's countdownSubscription and reads holder.challenge on
 * every tick, so it shows whichever challenge the holder holds at that moment. Progress either
 * animates from the bar's current value or jumps to the new value, depending on whether the holder
 * was empty or showed the same remoteId before.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.conversion.Duration
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.hide
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.show
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.ViewTypeDelegateAdapter
import velrato.android.common.presentation.animation.ProgressBarAnimation
import velrato.android.common.presentation.image.loader.ImageQualityPath
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.overview.model.ChallengeItem
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import rx.Observable
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.max

class ChallengeItemDelegateAdapter(
    private val widthRatio: Float? = null,
    private val onItemClick: (Challenge) -> Unit,
) : ViewTypeDelegateAdapter {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layout = parent.inflate(R.layout.view_holder_challenge_grid_item, false)

        // With a ratio the card is made square and sized from the parent's measured width; e.g.
        // 0.5 on a 1000 px parent gives 500 by 500. Without a ratio the layout keeps its own size.
        widthRatio?.let {
            layout.layoutParams.width = (it * parent.measuredWidth).toInt()
            layout.layoutParams.height = (it * parent.measuredWidth).toInt()
        }

        return ChallengeViewHolder(layout)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: ListItem,
    ) {
        attachHolder(holder as ChallengeViewHolder, item as ChallengeItem, onItemClick)
    }

    private fun attachHolder(
        holder: ChallengeViewHolder,
        item: ChallengeItem,
        onItemClick: (Challenge) -> Unit,
    ) {
        // Stops the previous binding's ticker first, so the null check further down always starts
        // a fresh one for this challenge.
        holder.cancelCountdown()

        val challenge = item.challenge
        // Progress is only animated when the holder keeps showing the same challenge
        val isViewHolderReused = holder.challenge == null || holder.challenge?.remoteId == challenge?.remoteId

        holder.challenge = challenge

        holder.challenge
            ?.let { challenge ->
                holder.imageLoader
                    .load(challenge.thumb, ImageQualityPath.CHALLENGE_THUMB_600_600)
                    .centerCrop()
                    .into(holder.itemView.findViewById(R.id.background_picture))

                if (challenge.isProOnly) {
                    holder.itemView.findViewById<ImageView>(R.id.pro_icon).show()
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.pro_icon).hide()
                }

                val duration = challenge.getRemainingTime()

                // Remaining time is in seconds; zero or less hides the label.
                if (duration < 1L) {
                    holder.itemView.findViewById<TextView>(R.id.text_left).hide()
                } else {
                    // Rounds up to whole hours; e.g. 3601 seconds gives 2 hours and 90000 seconds
                    // gives 25.
                    val hoursRemaining = ceil(duration.toFloat() / 3600F).toInt()

                    // Within a day the label becomes a live countdown; the ticker fires at once
                    // and then every second.
                    if (hoursRemaining <= 24) {
                        if (holder.countdownSubscription == null) {
                            holder.countdownSubscription =
                                Observable
                                    .interval(0, 1, TimeUnit.SECONDS, Schedulers.io())
                                    .applySchedulers()
                                    .subscribeOnNext(
                                        {
                                            // Read again on each tick so the value keeps counting
                                            // down. A missing challenge stops the ticker, and a
                                            // negative value hides the label before stopping it,
                                            // while exactly zero is still shown.
                                            val currentDuration = holder.challenge?.getRemainingTime()
                                            if (currentDuration == null) {
                                                holder.cancelCountdown()
                                            } else if (currentDuration < 0L) {
                                                holder.itemView.findViewById<TextView>(R.id.text_left).hide()
                                                holder.cancelCountdown()
                                            } else {
                                                val remainingDuration =
                                                    Duration(currentDuration, TimeUnit.SECONDS)
                                                val formattedTime =
                                                    holder.durationFormatter.format(
                                                        remainingDuration,
                                                        DurationFormatter.DurationFormat.TECHNICAL,
                                                    )

                                                holder.itemView.findViewById<TextView>(R.id.text_left).show()
                                                holder.itemView.findViewById<TextView>(R.id.text_left).text = formattedTime
                                            }
                                        },
                                    )
                        }
                    } else {
                        // Rounds hours up to whole days; e.g. 25 hours gives 2, which is passed
                        // both as the plural quantity and as the format argument.
                        val daysRemaining = ceil(hoursRemaining.toFloat() / 24F).toInt()

                        holder.itemView.findViewById<TextView>(R.id.text_left).show()
                        val daysLeftText =
                            holder.itemView.resources.getQuantityString(
                                R.plurals.x_days_left,
                                daysRemaining,
                                daysRemaining,
                            )

                        holder.itemView.findViewById<TextView>(R.id.text_left).text = daysLeftText
                    }
                }

                holder.itemView.findViewById<TextView>(R.id.challenge_name).text = challenge.name
                holder.itemView.setOnClickListener { challenge.let { onItemClick(it) } }

                // Only joined challenges on items that ask for joined state get the progress bar
                // and the diary_item_overlay drawable. All others hide the bar and use
                // ic_gradient_under_text_view.
                if (challenge.joined && item.showJoinedState) {
                    val progressPercentage = challenge.getProgressPercent()
                    val progressBar = holder.itemView.findViewById<ProgressBar>(R.id.challenge_progress_bar)
                    val currentProgress = progressBar.progress
                    // Any positive percentage is raised to at least DEFAULT_MIN_PROGRESS so a
                    // small amount stays visible: 3 shows as 8, 50 stays 50 and 0 stays 0.
                    val progressValue =
                        if (progressPercentage > 0) {
                            max(progressPercentage, DEFAULT_MIN_PROGRESS)
                        } else {
                            0
                        }

                    // Animates over 300 ms from the bar's current value, keeping its secondary
                    // progress, only when the holder was empty or already showed this remoteId and
                    // the value differs. A recycled holder from another challenge jumps straight
                    // to the new value.
                    if (isViewHolderReused && progressValue != currentProgress) {
                        val animation =
                            ProgressBarAnimation(progressBar, currentProgress, progressValue, progressBar.secondaryProgress)
                        animation.duration = 300L
                        progressBar.startAnimation(animation)
                    } else {
                        progressBar.progress = progressValue
                    }

                    holder.itemView.findViewById<ProgressBar>(R.id.challenge_progress_bar).show()
                    holder.itemView
                        .findViewById<ImageView>(R.id.overlay_image)
                        .setImageDrawable(ResourcesCompat.getDrawable(holder.itemView.resources, R.drawable.diary_item_overlay, null))
                } else {
                    holder.itemView.findViewById<ProgressBar>(R.id.challenge_progress_bar).hide()
                    holder.itemView
                        .findViewById<ImageView>(R.id.overlay_image)
                        .setImageDrawable(
                            ResourcesCompat.getDrawable(
                                holder.itemView.resources,
                                R.drawable.ic_gradient_under_text_view,
                                null,
                            ),
                        )
                }
            }
    }

    companion object {
        /**
         * Smallest progress value drawn for a challenge with any progress at all.
         */
        private const val DEFAULT_MIN_PROGRESS = 8
    }
}
