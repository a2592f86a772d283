/*
 * Requests challenge pages for the current user and club, sizing each request from the challenges
 * already held, and routes responses through a ChallengeResponseMapper bound to this interactor.
 * The companion wraps plain challenges as list items in an already-resolved Single.
 */
package velrato.android.virtuagym.presentation.screen.challenge.overview.model

import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.applySchedulers
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.model.challenge.Challenge
import mapper.ChallengeResponseMapper
import rx.Single

import rx.internal.util.ScalarSynchronousSingle
import javax.inject.Inject
import kotlin.math.absoluteValue

class ChallengeOverviewRetrieveInteractor @Inject constructor() {

    @Inject
    lateinit var challengeRequester: ChallengeRequester

    @Inject
    lateinit var userDetails: UserDetails

    var challenges: List<Challenge> = emptyList()

    // Requests 25 minus the loaded challenges, and adds 25 to that difference once it drops below 10
    fun retrieveChallenges(index: Int, query: String): Single<*> {
        // Worked threshold: holding 0 challenges asks for 25; holding 20 gives 5, so 30; holding
        // 30 gives -5, whose absolute value also gives 30.
        return challengeRequester.getChallenges(userId = userDetails.getUserId(),
                index = index,
                clubId = userDetails.getCurrentOrDefaultClubId(),
                threshold = if (25 - challenges.size < 10) (25 - challenges.size).absoluteValue + 25 else 25 - challenges.size,
                query = query)
            .flatMap(ChallengeResponseMapper(this, 2))
            .applySchedulers()
    }

    companion object {

        /**
         * Every item is flagged to show its joined state, and the Single emits the list
         * synchronously on subscription.
         */
        fun toChallengeItems(challenges: List<Challenge>): ScalarSynchronousSingle<ArrayList<ChallengeItem>> {
            val items = ArrayList<ChallengeItem>(challenges.size)
            challenges.mapTo(items) { ChallengeItem(it, showJoinedState = true) }
            return ScalarSynchronousSingle.create(items)
        }
    }
}
