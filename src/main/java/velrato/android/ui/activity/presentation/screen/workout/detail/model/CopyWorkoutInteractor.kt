package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import javax.inject.Inject

class CopyWorkoutInteractor @Inject constructor() {

    /** State of one copy run: the plan definition being copied, replaced by the stored copy once inserted. */
    class CopyPlanAndActivitiesAndInsert {
        lateinit var planDefinition: PlanDefinition
    }
}
