/*
 * Maps a loaded plan definition to the scheduling result for ScheduleWorkoutPresenter.schedule's
 * flatMap. For a non-null definition, it asks the presenter's interactor for one schedule Single
 * per user weight, in list order. It then zips them and maps the result with PlanDefinitionFunc
 * into a pair of definition and activity lists. For a null definition, it logs the id and emits
 * the null definition with an empty list, so the downstream callback still runs and does nothing.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.presenter

import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.logging.Logger
import app.plan.mapping.PlanDefinitionFunc
import rx.Single
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle

class ScheduleWorkoutsFunc(val userWeights: List<UserWeight>, val planDefinitionId: Long, val presenter: ScheduleWorkoutPresenter, val startDate: Timestamp, val endDate: Timestamp, val selectedDays: Set<Int>) : Func1<PlanDefinition?, Single<Pair<PlanDefinition?, List<List<Activity>>>>> {
    override fun call(planDefinition: PlanDefinition?): Single<Pair<PlanDefinition?, List<List<Activity>>>> {
        return if (planDefinition != null) {
            // The list is sized to the weight count; each Single sits at the same index as its
            // weight.
            val list = ArrayList<Single<List<Activity>>>(userWeights.size)
            for (userWeight in userWeights) {
                list.add(presenter.scheduleWorkoutInteractor.schedule(planDefinition, startDate, endDate, userWeight, selectedDays))
            }
            RxJavaExtensionsUtils.zipAll(list).map(PlanDefinitionFunc(planDefinition, 2)) as Single<Pair<PlanDefinition?, List<List<Activity>>>>


        } else {
            Logger.log("Plan definition not found to schedule : $planDefinitionId")
            // ScalarSynchronousSingle emits this pair at once without further work.
            ScalarSynchronousSingle.create(Pair<PlanDefinition?, List<List<Activity>>>(planDefinition, emptyList()))
        }
    }
}
