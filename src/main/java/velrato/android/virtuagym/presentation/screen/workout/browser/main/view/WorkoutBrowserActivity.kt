/*
 * Builds the workout browser in code as a vertical layout with a create button, a history button
 * and a list of stored plan definitions that fills in when the repository query emits. The
 * reactions to create clicks and list-item clicks come from the static WorkoutBus subjects. The
 * activity subscribes to them when it is constructed, not in onCreate, so every live instance
 * reacts to every event. All three subscriptions end in onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.adapter.workoutcompact.WorkoutPreviewViewHolder
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The workout browser: the stored workouts (a tap opens its detail), the workout history, and "create workout" (opens the workout editor). */
class WorkoutBrowserActivity : FitnessBaseActivity() {

    /**
     * This subscribes at construction. PublishSubject does not replay, so an event published
     * before this instance exists is lost.
     */
    private val createWorkoutClicks = WorkoutBus.sOnCreateWorkoutClicked.subscribeOnNext { startActivity(Intent(this, WorkoutEditorActivity::class.java)) }
    /**
     * The payload must be a PlanDefinition with a non-null localId. Any other payload fails the
     * cast, and a null id throws at the !! operator.
     */
    private val workoutClicks = WorkoutBus.sOnWorkoutListItemClicked.subscribeOnNext { NavigatorActivityUI().openWorkoutDetail((it as PlanDefinition).localId!!) }
    /**
     * Nullable because it is only assigned in onCreate.
     */
    private var plans: rx.Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        list.addView(Button(this).apply {
            setText(R.string.workout_create)
            setOnClickListener(DispatchingOnClickListener(this@WorkoutBrowserActivity, 10))
        })
        list.addView(Button(this).apply {
            setText(R.string.workout_history)
            setOnClickListener { startActivity(Intent(context, WorkoutHistoryActivity::class.java)) }
        })
        // The list starts empty and is refilled by the query below. The cast in the bind lambda
        // requires SimpleListAdapter.row to make a TextView.
        val rows = SimpleListAdapter(emptyList<PlanDefinition>(), { WorkoutPreviewViewHolder(SimpleListAdapter.row(it)) }) { holder, plan ->
            holder.item = plan
            (holder.itemView as TextView).text = plan.name
        }
        list.addView(SimpleListAdapter.list(this, rows))
        setContentView(list)
        // Each emission of getAll replaces the whole item list instead of appending to it.
        plans = RxJavaExtensionsUtils.subscribeWith(PlanDefinitionRepository().getAll().applySchedulers()) { rows.items = it }
    }

    override fun onDestroy() {
        // Unsubscribing before super.onDestroy stops the static subjects from holding this
        // activity and calling startActivity on it after it is destroyed.
        createWorkoutClicks.unsubscribe()
        workoutClicks.unsubscribe()
        plans?.unsubscribe()
        super.onDestroy()
    }
}
