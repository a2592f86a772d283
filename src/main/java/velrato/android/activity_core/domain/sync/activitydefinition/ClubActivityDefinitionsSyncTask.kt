package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import javax.inject.Inject

class ClubActivityDefinitionsSyncTask @Inject constructor() {
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper
}
