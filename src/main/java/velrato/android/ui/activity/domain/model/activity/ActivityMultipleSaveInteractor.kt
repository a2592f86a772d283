package velrato.android.ui.activity.domain.model.activity

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import javax.inject.Inject

/** Saves several activities at once through the activity data mapper. */
class ActivityMultipleSaveInteractor @Inject constructor() {
    @Inject lateinit var activityDataMapper: ActivityDataMapper
}
