package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import javax.inject.Inject

class AddCoachClientRemoteInteractor @Inject constructor() {
    /** Registers [client] as a member with the coach's club on the server. */
    fun addClient(client: CoachClient, memberId: Long): Single<CoachClient> = TODO("see the issue on adding coach clients")
}
