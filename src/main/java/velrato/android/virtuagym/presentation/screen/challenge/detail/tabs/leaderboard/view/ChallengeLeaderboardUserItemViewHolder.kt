/*
 * Holder for a ranked-user row. It gets its image loader, navigator and user details injected on
 * construction, and the user adapter reads all of them during bind.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class ChallengeLeaderboardUserItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        const val VIEW_TYPE_DEFAULT = 0
    }

    @Inject
    lateinit var imageLoader: ImageLoader

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var userDetails: UserDetails

    init {
        // Injection in init makes the lateinit fields usable from the first bind.
        Injector.viewComponent(view).inject(this)
    }
}
