/*
 * Holder for the leaderboard header row. It gets its image loader and accent color injected on
 * construction, so the header adapter can use both during bind.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challengeranking.ChallengeLeaderboardRankOption
import javax.inject.Inject

class ChallengeLeaderboardHeaderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Callback type that carries the rank option the user picked.
     */
    interface OnLeaderboardRankTypeChangedListener {
        fun onRankTypeChanged(rankType: ChallengeLeaderboardRankOption)
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var accentColor: AccentColor

    init {
        // Runs in init, so the lateinit fields are set before any bind reads them.
        Injector.viewComponent(view).inject(this)
    }
}
