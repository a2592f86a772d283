/*
 * Shows one plan definition, whose id comes from the launching intent, as a scrolling column:
 * Schedule and Copy buttons, then one row per item that the retrieve interactor returns. The
 * loading subscription and every copy subscription go into one CompositeSubscription, which
 * onDestroy clears. Schedule hands the id to the navigator. Copy duplicates the plan and opens the
 * detail screen of the copy.
 */
package velrato.android.ui.activity.presentation.screen.workout.detail.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.domain.conversion.DurationFormatter
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.workout.detail.model.CopyWorkoutInteractor
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailActivityItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailDayHeaderItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailHeaderItem
import velrato.android.ui.activity.presentation.screen.workout.detail.model.WorkoutDetailRetrieveInteractor
import velrato.android.ui.activity.presentation.widget.activityusedmusclegroups.view.MuscleGroupsView
import velrato.android.virtuagym.data.injection.Injector
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

/** A stored workout plan: header, then each day with its activities; it can be scheduled or copied. */
class WorkoutDetailActivity : BaseActivity() {

    @Inject lateinit var retrieveInteractor: WorkoutDetailRetrieveInteractor
    @Inject lateinit var copyWorkoutInteractor: CopyWorkoutInteractor
    @Inject lateinit var durationFormatter: DurationFormatter
    @Inject lateinit var navigator: NavigatorActivityUI

    lateinit var items: LinearLayout
    private val subscriptions = CompositeSubscription()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs first because the retrieve call below and the button listeners read the
        // @Inject fields, and reading a lateinit before injection throws.
        Injector.getActivityComponent(this).inject(this)
        // A missing extra yields 0, which is passed unchanged to the load, to Schedule and to
        // Copy.
        val planId = intent.getLongExtra(EXTRA_PLAN_DEFINITION_ID, 0L)
        items = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply {
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(Button(context).apply { text = "Schedule"; setOnClickListener { navigator.openScheduleWorkout(planId) } })
                addView(Button(context).apply { text = "Copy"; setOnClickListener { copy(planId) } })
                addView(items)
            })
        })
        // A null result closes the screen. The subscription is kept so that clearing it in
        // onDestroy stops a late result from touching views that are gone.
        subscriptions.add(RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(retrieveInteractor.retrieve(planId))) { result ->
            if (result == null) return@subscribeWith finish()
            title = result.title
            result.items.forEach { items.addView(itemView(it)) }
        })
    }

    private fun copy(planId: Long) {
        // Each tap starts its own copy. The emitted copy must carry a localId, since !! throws on
        // null.
        subscriptions.add(RxJavaExtensionsUtils.subscribeWith(RxJavaExtensionsUtils.applySchedulers(copyWorkoutInteractor.copy(planId))) { copy ->
            navigator.openWorkoutDetail(copy.localId!!)
        })
    }

    private fun itemView(item: ListItem): TextView = when (item) {
        is WorkoutDetailHeaderItem -> MuscleGroupsView(this, null).apply {
            setMuscleGroups(item.muscleGroups)
            // setMuscleGroups has just set text to the muscle group names, so reading text here
            // puts that list third, after goal and equipment and before the duration and, for
            // example, "12 activities".
            text = listOf(item.plan.goal.name, item.equipment, text, item.durationText, "${item.activityCount} activities").joinToString("\n")
        }
        is WorkoutDetailDayHeaderItem -> TextView(this).apply {
            // listOfNotNull drops null entries, so a day without notes shows "Day 2", "5
            // activities" and the short duration.
            text = listOfNotNull("Day ${item.dayNumber}", item.notes, "${item.activityCount} activities",
                durationFormatter.format(item.duration, DurationFormatter.DurationFormat.SHORT)).joinToString("\n")
        }
        else -> TextView(this).apply { text = (item as? WorkoutDetailActivityItem)?.activityDefinition?.name ?: "" }
    }

    override fun onDestroy() {
        // clear unsubscribes every pending load and copy, so none of their callbacks runs after
        // the activity is destroyed.
        subscriptions.clear()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PLAN_DEFINITION_ID = "extra_plan_definition_id"
    }
}
