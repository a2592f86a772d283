/*
 * Holds a challenge requester and the user details, both filled by field injection after the
 * injected constructor runs.
 */
package velrato.android.virtuagym.presentation.widget.card.challenge.model

import velrato.android.common.domain.UserDetails
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import javax.inject.Inject

class ChallengeCardModel @Inject constructor() {
    @Inject
    lateinit var challengeRequester: ChallengeRequester
    @Inject
    lateinit var userDetails: UserDetails
}
