/*
 * Builds a scheduling screen in code: the plan texts, a 28-day date range starting today, one
 * check box per week day, a Schedule button, a weight count and a hidden progress bar. onCreate
 * injects, creates every view and only then attaches to ScheduleWorkoutPresenter, which fills the
 * screen through the view setters. The button sends the weights, the range and the checked days to
 * presenter.schedule. navigateToFinish then returns the plan instance ids as the result, opens the
 * start day and closes the screen.
 */
package velrato.android.virtuagym.presentation.screen.workout.schedule.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.presentation.screen.workout.schedule.presenter.ScheduleWorkoutPresenter
import java.util.Calendar
import javax.inject.Inject

/** Puts a workout plan in the diary from today for four weeks on the checked week days. */
class ScheduleWorkoutActivity : BaseActivity(), ScheduleWorkoutPresenter.ScheduleWorkoutView {

    @Inject lateinit var presenter: ScheduleWorkoutPresenter
    @Inject lateinit var navigator: Navigator

    /**
     * Read from the intent on every access; a missing extra gives 0.
     */
    override val planDefinitionId: Long get() = intent.getLongExtra(EXTRA_PLAN_DEFINITION_ID, 0L)

    /**
     * These lateinit views are assigned in onCreate before attachView, so attachView has to stay
     * the last step there.
     */
    lateinit var titleView: TextView
    lateinit var detailsView: TextView
    lateinit var descriptionView: TextView
    lateinit var weightCountView: TextView
    lateinit var progress: ProgressBar
    /** Calendar week day (Sunday 1 .. Saturday 7) to its check box. */
    val dayBoxes = LinkedHashMap<Int, CheckBox>()
    /**
     * These stay empty until their setters run, and showDetails leaves empty parts out.
     */
    private var difficulty = ""
    private var level = ""
    private var duration = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getActivityComponent(this).inject(this)
        val start = Timestamp.Factory.now().startOfDay()
        // Adding 27 days to today's start gives an inclusive range of 28 days, the 1st through the
        // 28th day.
        val end = Timestamp.Factory.fromCalendar(start.toCalendar().apply { add(Calendar.DAY_OF_YEAR, 27) })
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(this).also { root.addView(it) }
        detailsView = TextView(this).also { root.addView(it) }
        descriptionView = TextView(this).also { root.addView(it) }
        root.addView(TextView(this).apply { text = start.formatDate() + " - " + end.formatDate() })
        // Calendar.SUNDAY..Calendar.SATURDAY is 1..7, the numbering DateUtils.getDayOfWeekString
        // takes. LENGTH_MEDIUM gives short names such as Mon.
        for (day in Calendar.SUNDAY..Calendar.SATURDAY) {
            dayBoxes[day] = CheckBox(this).apply { text = DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_MEDIUM) }.also { root.addView(it) }
        }
        root.addView(Button(this).apply {
            text = "Schedule"
            setOnClickListener {
                // Weights are read at click time. A missing extra, or one of another type, falls
                // back to a single weight of 0 for the current user in the user's unit.
                @Suppress("UNCHECKED_CAST")
                val weights = intent.getSerializableExtra(EXTRA_USER_WEIGHTS) as? ArrayList<UserWeight>
                    ?: arrayListOf(UserWeight(UserDetails.getUserId(), 0f, UserDetails.getWeightUnit()))
                // The LinkedHashMap keeps Sunday-to-Saturday order, so with Monday and Thursday
                // checked the days passed are {2, 5}.
                presenter.schedule(weights, start, end, dayBoxes.filterValues { it.isChecked }.keys)
            }
        })
        weightCountView = TextView(this).also { root.addView(it) }
        progress = ProgressBar(this).apply { visibility = View.GONE }.also { root.addView(it) }
        setContentView(ScrollView(this).apply { addView(root) })
        presenter.attachView(this)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun setTitle(title: String) {
        titleView.text = title
    }

    override fun setDescription(description: String?) {
        descriptionView.text = description
    }

    override fun setLevel(level: Int) {
        this.level = "Level $level"
        showDetails()
    }

    override fun setDifficulty(difficulty: Difficulty) {
        this.difficulty = difficulty.name.lowercase()
        showDetails()
    }

    override fun setDuration(duration: Int) {
        this.duration = "$duration min"
        showDetails()
    }

    private fun showDetails() {
        // The parts always appear as difficulty, level, duration, whatever order the setters ran
        // in. For example, setLevel(3) then setDuration(45), with no difficulty yet, shows "Level
        // 3 · 45 min".
        detailsView.text = listOf(difficulty, level, duration).filter { it.isNotEmpty() }.joinToString(" · ")
    }

    override fun showProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progress.visibility = View.GONE
    }

    override fun showWeightCount(countWeightsHistory: Int) {
        weightCountView.text = countWeightsHistory.toString()
    }

    override fun navigateToFinish(date: Timestamp, planInstanceIds: Pair<Long, Long?>) {
        // The local id is stored as a long extra, but the nullable remote id resolves to the
        // Serializable overload of putExtra.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PLAN_INSTANCE_ID, planInstanceIds.first).putExtra(EXTRA_PLAN_INSTANCE_REMOTE_ID, planInstanceIds.second))
        navigator.navigateToDay(date, null)
        finish()
    }

    companion object {
        const val EXTRA_PLAN_DEFINITION_ID = "extra_plan_definition_id"
        const val EXTRA_USER_WEIGHTS = "extra_user_weights"
        const val EXTRA_PLAN_INSTANCE_ID = "extra_plan_instance_id"
        const val EXTRA_PLAN_INSTANCE_REMOTE_ID = "extra_plan_instance_remote_id"
    }
}
