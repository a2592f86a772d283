package velrato.android.activity_core.domain.sync.activitydefinition

import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import javax.inject.Inject

class DownloadActivityDefinitionsMine @Inject constructor() {
    @Inject
    lateinit var dataMapper: ActivityDefinitionDataMapper
}
