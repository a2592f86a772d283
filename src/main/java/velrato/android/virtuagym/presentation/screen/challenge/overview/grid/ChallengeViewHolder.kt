/*
 * Holds one challenge card's view with its injected image loader and duration formatter, its
 * current challenge and its running countdown, which the item delegate adapter reads and replaces
 * on each bind.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.grid

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import rx.Subscription
import javax.inject.Inject

class ChallengeViewHolder(
    view: View,
) : RecyclerView.ViewHolder(view) {
    companion object {
        const val INITIAL_STATE = 0
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var durationFormatter: DurationFormatter

    var countdownSubscription: Subscription? = null
    var challenge: Challenge? = null

    init {
        // Injection runs in the constructor, so imageLoader and durationFormatter are set before
        // any bind reads them.
        Injector.getComponent(view).inject(this)
    }

    /**
     * Can be called repeatedly: it unsubscribes a live countdown and always clears the field, so
     * the next bind starts a new one.
     */
    fun cancelCountdown() {
        countdownSubscription?.let {
            if (!it.isUnsubscribed) {
                it.unsubscribe()
            }
        }
        countdownSubscription = null
    }
}
