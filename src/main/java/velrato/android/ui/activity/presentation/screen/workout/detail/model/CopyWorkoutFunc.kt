package velrato.android.ui.activity.presentation.screen.workout.detail.model

import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import rx.functions.Func1

// The variant selects the step: 0 returns the stored plan definition, any other value stores the received one.
class CopyWorkoutFunc(val copyAndInsert: CopyWorkoutInteractor.CopyPlanAndActivitiesAndInsert, val variant: Int) : Func1<Any?, Any?> {

    /**
     * The same instance is used for both steps, so the stored plan is whatever the last non-zero
     * call received.
     */
    override fun call(value: Any?): Any? {
        return when (variant) {
            0 -> copyAndInsert.planDefinition
            else -> {
                // Throws ClassCastException when the received value is not a PlanDefinition.
                val planDefinition = value as PlanDefinition
                copyAndInsert.planDefinition = planDefinition
                planDefinition
            }
        }
    }
}
