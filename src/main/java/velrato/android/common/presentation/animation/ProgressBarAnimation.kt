package velrato.android.common.presentation.animation

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/** Moves a bar's progress from [from] to [to]; the secondary progress is kept at [secondary]. */
class ProgressBarAnimation(
    private val bar: ProgressBar,
    private val from: Int,
    private val to: Int,
    private val secondary: Int,
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        super.applyTransformation(interpolatedTime, t)
        // Linear in interpolatedTime, then truncated. From 20 to 80, time 0.5 gives 50 and 0.99
        // gives 79.
        bar.progress = (from + (to - from) * interpolatedTime).toInt()
        bar.secondaryProgress = secondary
    }
}
