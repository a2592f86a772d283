package velrato.android.virtuagym.domain.sync.task.coach

import velrato.android.virtuagym.presentation.screen.coach.client.add.model.AddCoachClientRemoteInteractor
import javax.inject.Inject

class SendUnsyncedCoachClients @Inject constructor() {
    @Inject lateinit var addCoachClientRemoteInteractor: AddCoachClientRemoteInteractor
    val requester: AddCoachClientRemoteInteractor get() = addCoachClientRemoteInteractor
}
