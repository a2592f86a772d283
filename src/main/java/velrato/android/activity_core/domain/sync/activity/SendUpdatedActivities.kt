package velrato.android.activity_core.domain.sync.activity

import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import javax.inject.Inject

/**
 * Holds the injected requester for updates and is the owner that UpdatedActivityResultHandler
 * instances take.
 */
class SendUpdatedActivities @Inject constructor() {
    @Inject
    lateinit var activityRequester: ActivityRequester
}
