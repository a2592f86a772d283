/*
 * Builds the DELETE request for one activity by its server id; a missing id is sent as 0, and
 * coach mode appends coach=1.
 */
package velrato.android.activity_core.domain.api.activity.request

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.data.api.request.ApiRequest

class ActivityApiRequestDelete(activity: Activity, isInCoachMode: Boolean) :
    ApiRequest("DELETE", "activity/" + (activity.remoteId ?: 0L) + if (isInCoachMode) "?coach=1" else "")
