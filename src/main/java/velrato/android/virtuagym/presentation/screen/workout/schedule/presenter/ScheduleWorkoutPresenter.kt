/*
 * Drives the schedule-workout screen by loading a plan definition into the view, then scheduling
 * it for a list of user weights. attachView must run before schedule, because both use the
 * lateinit view. schedule loads the definition again and hands it to ScheduleWorkoutsFunc, which
 * returns the definition paired with one activity list per weight. scheduleWorkouts then logs
 * analytics, may show a weight count, queries the latest plan instance and navigates to the finish
 * step. All of these subscriptions share one composite, which onDestroy clears.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.presenter

import androidx.camera.core.internal.SharedCallbacks
import com.google.android.material.internal.SharedHelpers
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.db.planinstance.PlanInstanceRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.base.ScreenPresenter
import velrato.android.ui.activity.presentation.screen.workout.detail.model.ScheduleWorkoutInteractor
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class ScheduleWorkoutPresenter @Inject constructor() : ScreenPresenter() {

    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var analyticsInteractor: AnalyticsInteractor
    @Inject
    lateinit var planDefinitionRepository: PlanDefinitionRepository
    @Inject
    lateinit var scheduleWorkoutInteractor: ScheduleWorkoutInteractor
    @Inject
    lateinit var planInstanceRepository: PlanInstanceRepository

    /**
     * This holds the subscriptions from attachView, schedule and scheduleWorkouts, so clearing it
     * on destroy stops pending callbacks from reaching the view.
     */
    private val subscriptions = CompositeSubscription()

    interface ScheduleWorkoutView {
        val planDefinitionId: Long

        fun setTitle(title: String)

        fun setDescription(description: String?)

        fun setLevel(level: Int)

        fun setDifficulty(difficulty: Difficulty)

        fun setDuration(duration: Int)

        fun showProgress()

        fun hideProgress()

        fun navigateToFinish(date: Timestamp, planInstanceIds: Pair<Long, Long?>)

        fun showWeightCount(countWeightsHistory: Int)
    }

    /**
     * This is assigned in attachView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: ScheduleWorkoutView

    fun attachView(view: ScheduleWorkoutView) {
        this.view = view

        // If the repository emits null, none of the view's fields are set.
        subscriptions.add(RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(planDefinitionRepository.findById(view.planDefinitionId))) { planDefinition ->
            if (planDefinition != null) {
                this.view.setTitle(planDefinition.name)
                this.view.setDifficulty(planDefinition.difficulty)
                this.view.setDescription(planDefinition.description)
                this.view.setLevel(planDefinition.level)
                this.view.setDuration(planDefinition.duration)
            }
        })
    }

    /** Schedules the plan once per user weight from [startDate] to [endDate] on [selectedDays] (Calendar week days). */
    fun schedule(userWeights: List<UserWeight>, startDate: Timestamp, endDate: Timestamp, selectedDays: Set<Int>) {
        val planDefinitionId = view.planDefinitionId
        view.showProgress()
        // flatMap replaces the loaded definition with ScheduleWorkoutsFunc's result, so the
        // callback receives a pair of the definition and the per-weight activity lists.
        subscriptions.add(RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(planDefinitionRepository.findById(planDefinitionId)
            .flatMap(ScheduleWorkoutsFunc(userWeights, planDefinitionId, this, startDate, endDate, selectedDays)))) {
            // hideProgress balances the showProgress call above once the scheduling result
            // arrives.
            view.hideProgress()
            scheduleWorkouts(this, userWeights, startDate, it)
        })
    }

    override fun onDestroy() {
        // clear unsubscribes every held subscription but leaves the composite usable.
        subscriptions.clear()
        super.onDestroy()
    }

    companion object {

        @JvmStatic
        fun scheduleWorkouts(presenter: ScheduleWorkoutPresenter, userWeights: List<UserWeight>, startDate: Timestamp, planDefinitionActivityPair: Pair<PlanDefinition?, List<List<Activity>>>) {
            val planDefinition = planDefinitionActivityPair.first
            val activities = planDefinitionActivityPair.second

            // When the definition is null, nothing is logged and no navigation happens.
            if (planDefinition != null) {
                val analyticsParameterBuilder = AnalyticsParameterBuilder(null)
                analyticsParameterBuilder.add(AnalyticsParameterEvent.CONTENT_NAME, planDefinition.name)
                analyticsParameterBuilder.add(AnalyticsParameterEvent.CONTENT_ID, java.lang.Long.toString(planDefinition.id))
                presenter.analyticsInteractor.logEvent(AnalyticsEvent.ACTION_ADD_WORKOUT, analyticsParameterBuilder)

                // The weight count is shown only to a coach with zero or fewer clients.
                if (presenter.userDetails.isCoach() && presenter.userDetails.getClientCount() <= 0) {
                    presenter.view.showWeightCount(userWeights.size)
                }

                // Latest non-deleted plan instance
                val sqlQueryBuilder = SqlQueryBuilder()
                // The query picks the single row with the highest _id among rows whose deleted
                // flag is 0.
                sqlQueryBuilder.select("_id, plan_inst_id")
                sqlQueryBuilder.from("plan_instance")
                sqlQueryBuilder.where("deleted")
                sqlQueryBuilder.isEqualTo(0)
                sqlQueryBuilder.and("_id")
                sqlQueryBuilder.isNotNull()
                sqlQueryBuilder.orderBy("_id DESC")
                sqlQueryBuilder.limit(1)

                // The query result is mapped by SharedCallbacks(7) and cast to Pair<Long, Long?>
                // before being passed to navigateToFinish.
                presenter.subscriptions.add(RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(SharedHelpers.selectDatabase(sqlQueryBuilder.build()).map(SharedCallbacks(7)))) { planInstanceIdPair ->
                    presenter.view.showProgress()
                    // This takes the first activity of the first non-empty list, in weight order.
                    // For lists [[], [x]] it picks x; if no activity was scheduled, startDate is
                    // used.
                    val firstActivity = activities.flatten().firstOrNull()
                    val startDateTime = firstActivity?.date ?: startDate
                    presenter
.view.navigateToFinish(startDateTime, planInstanceIdPair as Pair<Long, Long?>)

                })
            }
        }
    }
}
