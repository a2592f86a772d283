package velrato.android.virtuagym.domain.model.challenge

import java.io.Serializable
import java.text.DecimalFormat

/**
 * Holds one challenge in the form the app uses it. Its helpers derive display text and state from
 * the fields: whether there is a goal, the percent and label shown, the progress text, and whether
 * the challenge is still running. Timestamps are in seconds and are compared with the device
 * clock.
 */
data class Challenge(val remoteId: Long,
                     val name: String,
                     val goalValue: Double,
                     val description: String,
                     val summary: String,
                     val unit: String,
                     val rewardImage: String,
                     val rewardName: String,
                     val thumb: String,
                     val isPrivate: Boolean,
                     val type: String,
                     val startTimestamp: Int,
                     val isCombinedProgress: Boolean,
                     val progressValue: Double,
                     val progressPerc: Int,
                     val joined: Boolean,
                     val endTimestamp: Int,
                     val recurringTime: Int,
                     val clubId: Int,
                     val numberOfParticipants: Int?,
                     val isPersonal: Boolean,
                     val isProOnly: Boolean) : Serializable {

    // Without a goal, any progress counts as complete.
    fun getProgressPercent(): Int = if (!hasGoal() && progressValue != 0.0) 100 else progressPerc

    /**
     * The label is empty when there is no goal. For example, a goal with progressPerc 40 gives
     * "40%".
     */
    fun getProgressLabel(): String = if (hasGoal()) "${getProgressPercent()}%" else ""

    /**
     * Divides the current milliseconds by 1000 to get seconds, to match endTimestamp. For example,
     * an end of 1000 at now 900 gives 100, and a result of 0 or less means the end has passed.
     */
    fun getRemainingTime(): Long {
        val now = System.currentTimeMillis() / 1000
        return endTimestamp - now
    }

    /**
     * This is an exact comparison with 0.0, so any nonzero goal counts as a goal, a negative one
     * included.
     */
    fun hasGoal(): Boolean = goalValue != 0.0

    /**
     * DecimalFormat uses the default locale's pattern. With progress 2.5, goal 10 and unit km this
     * gives "2.5 / 10 km" in an English locale, and "2.5 km" when there is no goal.
     */
    fun formatProgress(): String {
        val df = DecimalFormat()
        df.isDecimalSeparatorAlwaysShown = false
        val builder = StringBuilder(df.format(progressValue))

        if (hasGoal()) {
            builder.append(" / ${df.format(goalValue)}")
        }

        builder.append(" $unit")

        return builder.toString()
    }

    /**
     * An endTimestamp of 0 or less means there is no end, so the challenge stays active. Otherwise
     * it is active until the end second has passed.
     */
    fun isActive(): Boolean = (endTimestamp <= 0 || getRemainingTime() > 0)
}
