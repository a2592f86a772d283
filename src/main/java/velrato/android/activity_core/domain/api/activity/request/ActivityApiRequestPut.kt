/*
 * Builds the PUT request that replaces the activity with the given server id, sending the body as
 * JSON.
 */
package velrato.android.activity_core.domain.api.activity.request

import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.common.data.api.request.ApiRequest

class ActivityApiRequestPut(body: ActivityJsonRequestBody, remoteId: Long) : ApiRequest("PUT", "activity/$remoteId", body.toJson())
