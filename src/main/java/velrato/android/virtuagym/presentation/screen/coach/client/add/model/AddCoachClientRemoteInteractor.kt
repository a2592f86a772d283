/*
 * Creates a coach client on the server with POST coach/client, sending the names, the email and
 * the coach's member id.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import org.json.JSONObject
import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.api.JsonApi
import javax.inject.Inject

class AddCoachClientRemoteInteractor @Inject constructor() {
    /** Registers [client] with the club of the coach's member [memberId] on the server. */
    fun addClient(client: CoachClient, memberId: Long): Single<CoachClient> = JsonApi.call("POST", "coach/client", JSONObject()
        .put("first_name", client.firstName).put("last_name", client.lastName).put("email", client.email).put("coach_member_id", memberId)
    ).map { answer ->
        answer as JSONObject
        // The same client object gets the returned ids, is marked not dirty and is emitted. A
        // missing key makes getLong throw, which fails the Single.
        client.apply {
            remoteId = answer.getLong("client_id")
            this.memberId = answer.getLong("member_id")
            isDirty = false
        }
    }
}
