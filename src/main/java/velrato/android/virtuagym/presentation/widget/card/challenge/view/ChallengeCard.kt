/*
 * Dashboard card that lists up to two challenges the user has joined, working through
 * ChallengeCardPresenter. setupView inflates the layout, adds a show-all action, attaches this
 * card as the presenter's view and then calls initialize. The View methods below are the callbacks
 * the presenter interface declares. requestChallenges picks the request for either the viewed
 * client or the logged-in user, runs it through the presenter model's challengeRequester, and
 * passes the result or the error back to the presenter. The other callbacks fill the item slots or
 * show a placeholder for the empty and offline states.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.gone
import velrato.android.common.extensions.visible
import velrato.android.common.presentation.widget.contentwidget.ContentBaseWidget
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForLoggedInUserRequestGet
import velrato.android.virtuagym.domain.api.challenge.request.JoinedChallengeForOtherUserRequestGet
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.widget.card.challenge.presenter.ChallengeCardPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

class ChallengeCard(context: Context, attrs: AttributeSet) : ContentBaseWidget(context, attrs), ChallengeCardPresenter.View {

    @Inject
    lateinit var presenter: ChallengeCardPresenter
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures

    companion object {
        private val DEFAULT_INDEX = 0
    }

    override fun injectDependencies() {
        Injector.getViewComponent(this).injectChallengeCard(this)
    }

    override fun setupView() {
        View.inflate(context, R.layout.widget_challenge_card, null)
                .apply {
                    setContentView(this)
                }

        initContent()

        val title = resources.getString(R.string.show_all)
        val showAllListener = { presenter.onShowAllClicked() }
        setActionButton(title, showAllListener)

        // The view is attached before initialize so that any callback made during initialize has a
        // view to reach.
        presenter.view = this
        presenter.initialize(DEFAULT_INDEX)
    }

    override fun requestChallenges() {
        // When the club has challenges disabled nothing is requested, so neither presenter
        // callback fires.
        if (presenter.clubFeatures.isChallengesEnabled()) {
            val isClient = presenter.userDetails.isViewingClient()
            val subscriptions = presenter.subscriptions
            // For a viewed client the request uses the selected client's user id within the
            // primary club; otherwise it asks for the logged-in user's joined challenges in the
            // primary club.
            if (isClient) {
                val model = presenter.model
                val requester = model.challengeRequester
                // Challenges joined by the client that is being viewed
                val request = JoinedChallengeForOtherUserRequestGet(
                        model.userDetails.getPrimaryClubId(),
                        model.userDetails.getSelectedClientUserId()
                )
                // The response is mapped to challenges before subscribing. Success goes to
                // onChallengesLoaded and any error goes to onChallengesLoadFailed. The
                // subscription is kept in the presenter's subscriptions, not in the view.
                subscriptions.add(
                        requester.mapChallengesResponse(requester.executeApiRequest(request))
                                .applySchedulers()
                                .subscribe(
                                        { presenter.onChallengesLoaded(it) },
                                        { presenter.onChallengesLoadFailed(it) }
                                )
                )
            } else {
                val model = presenter.model
                val requester = model.challengeRequester
                val request = JoinedChallengeForLoggedInUserRequestGet(
                        model.userDetails.getPrimaryClubId()
                )
                subscriptions.add(
                        requester.mapChallengesResponse(requester.executeApiRequest(request))
                                .applySchedulers()
                                .subscribe(
                                        { presenter.onChallengesLoaded(it) },
                                        { presenter.onChallengesLoadFailed(it) }
                                )
                )
            }
        }
    }

    /**
     * Fills the two fixed slots in list order and ignores any challenges after the second. A list
     * of one fills challenge_card_1 and hides challenge_card_2, and an empty list hides both.
     */
    override fun showChallenges(challenges: ArrayList<Challenge>) {
        val views = arrayOf(
                findViewById<ChallengeItemView>(R.id.challenge_card_1),
                findViewById<ChallengeItemView>(R.id.challenge_card_2)
        )

        views.forEachIndexed { index, challengeItem ->
            if (index < challenges.size) {
                challenges[index]
                        .apply {
                            challengeItem.setData(this)
                            challengeItem.isClickable = true
                            // The listener captures this challenge, so a click reports the
                            // challenge currently bound to the slot.
                            challengeItem.setOnClickListener { presenter.onChallengeClicked(this) }
                            challengeItem.visible()
                        }
            } else {
                challengeItem.gone()
            }
        }

        updateVisibility()
    }

    override fun showEmptyState() {
        val handler = { presenter.onEmptyStateClicked() }
        val icon = R.drawable.ic_challenge_trophy_toned
        // A user viewing a client sees the no-joined-challenges message, while a user's own card
        // shows the promotion text.
        val text = if (userDetails.isViewingClient()) R.string.client_no_joined_challenges
        else R.string.challenge_card_promotion
        showPlaceholder(icon, text, handler, false)
    }

    override fun showNoNetwork() {
        val handler = { presenter.onRetryClicked() }
        val icon = R.drawable.ic_no_network_empty_state
        showPlaceholder(icon, R.string.error_no_network_connection, handler, false)
    }

    /**
     * True only when challenges are enabled and the user either has coach access or is not viewing
     * a client. With challenges enabled, viewing a client without coach access still returns
     * false.
     */
    override fun isCardVisible(): Boolean {
        if (clubFeatures.isChallengesEnabled()) {
            if (userDetails.hasCoachAccess() || !userDetails.isViewingClient()) {
                return true
            }
        }

        return false
    }

    override fun setCardTitle(title: String) = setTitle(title)

    override fun refreshChallenges() {
        updateVisibility()
    }

    override fun showCard() = visible()
}
