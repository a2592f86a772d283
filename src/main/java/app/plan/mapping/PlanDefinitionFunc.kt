package app.plan.mapping

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition

import rx.functions.Func1

/**
 * Maps a value to the plan definition (type 0), to the plan definition with the first activity's
 * plan instance id (type 1), or to the plan definition with the given list (any other type).
 */
class PlanDefinitionFunc(val planDefinition: PlanDefinition, val funcType: Int) : Func1<Any?, Any?> {
    override fun call(t: Any?): Any? {
        return when (funcType) {
            0 -> planDefinition

            1 -> {
                // Null entries are skipped; an empty list gives a null activity and an instance id
                // of 0.
                val activity = (t as List<*>).filterNotNull().firstOrNull() as Activity?
                val planInstanceId = activity?.planInstanceId ?: 0L
                Pair(planDefinition, planInstanceId)
            }

            else -> Pair(planDefinition, t as List<*>)
        }
    }
}
