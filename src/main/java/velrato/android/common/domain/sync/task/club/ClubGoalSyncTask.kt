package velrato.android.common.domain.sync.task.club

import org.json.JSONObject
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.goal.Goal

import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import javax.inject.Inject

/** Downloads the club's goals (stored through ReplaceClubGoalsForClub). */
class ClubGoalSyncTask @Inject constructor() {
    @Inject
    lateinit var clubGoalDataMapper: ClubGoalDataMapper

    @Suppress("UNCHECKED_CAST")
    fun run(): Single<Int> = ApiRequester().executeApiRequest(ApiRequest("GET", "club/" + UserDetails().getCurrentOrDefaultClubId() + "/goals"))
        .map { JSONObject(it.body ?: "").getJSONArray("result").let { a -> List(a.length()) { i -> a.getJSONObject(i).run { Goal(getLong("id"), getString("name")) } } } }
        .flatMap { ActivityMappingFunc(this, 14).call(it) as Single<Int> }
}
