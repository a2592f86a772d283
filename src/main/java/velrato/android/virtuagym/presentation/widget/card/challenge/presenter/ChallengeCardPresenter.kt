/*
 * Drives the challenge card through its View, which must be assigned, and be an android View,
 * before initialize. initialize sets the title, shows the card when it is visible and asks the
 * view to request challenges. The view then reports the outcome through onChallengesLoaded or
 * onChallengesLoadFailed. Clicks start the overview or detail activity from the view's context,
 * and a retry repeats the same request.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.presenter

import android.content.Intent
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.resource.ResourceRetriever
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.widget.card.challenge.model.ChallengeCardModel
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ChallengeCardPresenter @Inject constructor() {

    @Inject
    lateinit var clubFeatures: ClubFeatures
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var model: ChallengeCardModel
    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    lateinit var view: View

    val subscriptions = CompositeSubscription()

    var index = 0
        private set

    fun initialize(index: Int) {
        this.index = index
        view.setCardTitle(resourceRetriever.getString(R.string.challenges))
        if (view.isCardVisible()) view.showCard()
        loadChallenges()
    }

    private fun loadChallenges() {
        // The composite's subscriptions are cleared before every request, both on the first load
        // and on a retry.
        subscriptions.clear()
        view.requestChallenges()
    }

    fun onChallengesLoaded(challenges: List<Challenge>) {
        // An empty list gives the empty state. Otherwise the view gets an ArrayList copy, the type
        // its interface asks for.
        if (challenges.isEmpty()) view.showEmptyState() else view.showChallenges(ArrayList(challenges))
    }

    fun onChallengesLoadFailed(t: Throwable) {
        // Every failure shows the no-network state, whatever the throwable.
        view.showNoNetwork()
    }

    fun onShowAllClicked() = open(Intent(context(), ChallengeOverviewActivity::class.java))

    /**
     * The challenge is passed twice, as its remote id and as the whole object.
     */
    fun onChallengeClicked(challenge: Challenge) = open(
        Intent(context(), ChallengeDetailActivity::class.java)
            .putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE_ID, challenge.remoteId)
            .putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE, challenge)
    )

    // The empty state promotes joining, so it leads to the list of challenges to join.
    fun onEmptyStateClicked() = onShowAllClicked()

    fun onRetryClicked() = loadChallenges()

    // The card is the only View implementation and an android View, so it gives the context.
    private fun context() = (view as android.view.View).context

    private fun open(intent: Intent) = context().startActivity(intent)

    interface View {
        fun requestChallenges()
        fun showChallenges(challenges: ArrayList<Challenge>)
        fun showEmptyState()
        fun showNoNetwork()
        fun isCardVisible(): Boolean
        fun setCardTitle(title: String)
        fun refreshChallenges()
        fun showCard()
    }
}
