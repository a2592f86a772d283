/*
 * Shows the workout editor as two stacked lists: an image strip, whose add cell belongs to
 * WorkoutEditorImagesAdapter, and the numbered day rows followed by one add-day row. The day
 * numbers live in the days adapter. The static WorkoutEditorBus subjects append days and retitle
 * the screen; they are subscribed when the activity is constructed and released in onDestroy.
 */
package velrato.android.virtuagym.presentation.screen.workout.editor.view

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Edits a workout: its images and days. */
class WorkoutEditorActivity : FitnessBaseActivity(), WorkoutEditorImagesAdapter.Presenter {

    private val bus = WorkoutEditorBus()
    private val days = SimpleListAdapter(listOf(1), { WorkoutEditorDayItemViewHolder(SimpleListAdapter.row(it), bus) }) { holder, day ->
        holder.item = day
        (holder.itemView as TextView).text = getString(R.string.workout_day, day)
    }
    /**
     * Appending size + 1 keeps the days numbered 1..n: with items [1, 2] the next added day is 3.
     * A day click sets the activity title to that day's label.
     */
    private val subscriptions = listOf(
        WorkoutEditorBus.addDayClicks.subscribeOnNext { days.items += days.items.size + 1 },
        WorkoutEditorBus.dayClicks.subscribeOnNext { title = getString(R.string.workout_day, it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single placeholder item gives the add-day row its one position. Its label is set once
        // at creation, so binding does nothing.
        val addDay = SimpleListAdapter(listOf(0), { WorkoutEditorAddDayItemViewHolder(SimpleListAdapter.row(it).apply { setText(R.string.workout_add_day) }, bus) }) { _, _ -> }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(SimpleListAdapter.list(context, WorkoutEditorImagesAdapter(this@WorkoutEditorActivity)))
            // ConcatAdapter places the add-day row after every day row.
            addView(SimpleListAdapter.list(context, ConcatAdapter(days, addDay)))
        })
    }

    override fun onAddImageClicked() = startActivity(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"))

    override fun onDestroy() {
        subscriptions.forEach { it.unsubscribe() }
        super.onDestroy()
    }
}
