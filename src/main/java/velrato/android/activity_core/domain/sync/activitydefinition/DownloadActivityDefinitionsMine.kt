/*
 * Follows the same flow as the other definition tasks, but requests the user's own definitions.
 * The GET is sent on subscription, its body is parsed by the injected mapper, and
 * ActivityMappingFunc produces the emitted Int.
 */
package velrato.android.activity_core.domain.sync.activitydefinition

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.common.data.api.request.ApiRequest
import velrato.android.common.data.api.requester.ApiRequester

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import javax.inject.Inject

class DownloadActivityDefinitionsMine @Inject constructor() {
    /**
     * Must be injected before subscription, because an unset lateinit field throws when the map
     * step runs.
     */
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper

    // Downloads the definitions and stores them; emits how many were stored.
    @Suppress("UNCHECKED_CAST")
    fun run(): Single<Int> = ApiRequester().executeApiRequest(ApiRequest("GET", "activity/definition/mine"))
        .map { dataMapper.fromJson(it.body) }.flatMap { ActivityMappingFunc(this, 9).call(it) as Single<Int> }
}
