package velrato.android.virtuagym.presentation.screen.coach.client.add.model

import org.json.JSONObject
import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import javax.inject.Inject

class AddCoachClientRemoteInteractor @Inject constructor() {
    /** Registers [client] as a member with the coach's club on the server. */
    fun addClient(client: CoachClient, memberId: Long): Single<CoachClient> = Single.fromCallable {
        val body = JSONObject().put("member_id", memberId).put("club_id", client.clubId).put("first_name", client.firstName)
            .put("last_name", client.lastName).put("email", client.email)
        val response = ApiRequester.perform(ApiRequest("POST", "coach/client", body.toString()))
        client.remoteId = JSONObject(response.body ?: "").getJSONObject("result").getLong("client_id")
        client.isDirty = false
        client
    }
}
