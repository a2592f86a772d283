/*
 * Fetches club/{id}/goals for the current or default club and parses each JSON object's id and
 * name into a Goal. The list then goes to a further step whose Single gives the emitted count.
 */
package velrato.android.common.domain.sync.task.club

import org.json.JSONArray
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.JsonApi
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.goal.Goal

import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import javax.inject.Inject

/** Downloads the club's goals (stored through ReplaceClubGoalsForClub). */
class ClubGoalSyncTask @Inject constructor() {
    @Inject
    lateinit var clubGoalDataMapper: ClubGoalDataMapper

    /**
     * getLong and getString throw when a key is missing, so one incomplete goal fails the whole
     * Single.
     */
    @Suppress("UNCHECKED_CAST")
    fun run(): Single<Int> = JsonApi.call("GET", "club/" + UserDetails().getCurrentOrDefaultClubId() + "/goals")
        .map { (it as JSONArray).let { a -> List(a.length()) { i -> a.getJSONObject(i).run { Goal(getLong("id"), getString("name")) } } } }
        .flatMap { ActivityMappingFunc(this, 14).call(it) as Single<Int> }
}
