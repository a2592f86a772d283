/*
 * Shows one day's diary. onCreate builds a vertical layout and asks the nested Presenter to select
 * the day from "extra_day". selectDay reads that day's non-deleted activities from the local
 * database, writes the date and activity names to the text view, shows one EmptyDay row if there
 * are none, and shows the completed view only when every activity is done. Tapping the empty row
 * opens the activity browser for a result. The returned definition ids are saved as activities on
 * the selected day, and the day is then reselected so the screen refreshes.
 */
package velrato.android.virtuagym.presentation.screen.diary.overview.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserIntentBuilder
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.extensions.applySchedulers
import velrato.android.common.extensions.mapToList
import velrato.android.common.presentation.adapter.ListItem
import velrato.android.common.presentation.adapter.SimpleListAdapter
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.ui.activity.presentation.widget.workoutcomplete.WorkoutCompletedView
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.diary.overview.view.list.DiaryDayEmptyDelegateAdapter

/** The diary of one day: the day's activities (with "workout completed" once all are done), or a "nothing planned" row that opens the activity browser; the picked activities are planned on the day. */
class DiaryActivity : FitnessBaseActivity(), DiaryDayEmptyDelegateAdapter.Listener {

    /**
     * Created with the activity. selectDay writes into dayView, dayItems and completed, so it may
     * only run after onCreate has set the lateinit views.
     */
    val presenter = Presenter(this)
    lateinit var dayView: TextView
    lateinit var completed: WorkoutCompletedView
    private val emptyDay = DiaryDayEmptyDelegateAdapter(this)
    /**
     * Every row uses the empty-day delegate, so items only ever holds EmptyDay entries.
     */
    private val dayItems = SimpleListAdapter(emptyList<ListItem>(), { emptyDay.onCreateViewHolder(it) }) { holder, item -> emptyDay.onBindViewHolder(holder, item) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dayView = TextView(this)
        completed = WorkoutCompletedView(this, null)
        val today = Button(this).apply {
            text = "Today"
            // Clicks go to DispatchingOnClickListener with this activity and code 26.
            setOnClickListener(DispatchingOnClickListener(this@DiaryActivity, 26))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(today)
            addView(dayView)
            addView(SimpleListAdapter.list(context, dayItems))
            addView(completed)
        })
        // Without the extra, the day defaults to presenter.selectedDay, which is the time the
        // presenter was created.
        presenter.selectDay(Timestamp.fromMillis(intent.getLongExtra("extra_day", presenter.selectedDay.toMillis())), null)
    }

    @Suppress("DEPRECATION")
    override fun onEmptyDayClicked(item: ListItem) {
        val config = ActivityFlowConfig.Builder().apply {
            // This cast holds because selectDay puts only EmptyDay items into dayItems.
            date = (item as EmptyDay).day
            isPlanningEnabled = true
        }.build()
        // REQUEST_PLAN lets onActivityResult recognise this result among others.
        startActivityForResult(ActivityBrowserIntentBuilder(this, config).buildIntent(), REQUEST_PLAN)
    }

    // The activities picked in the browser are planned on the selected day.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // as? yields null when data is missing or the extra has another type.
        val result = data?.getSerializableExtra(ActivityBrowserResult.EXTRA_RESULT) as? ActivityBrowserResult
        // Another request code, a cancelled result or a missing payload leaves the diary as it is.
        if (requestCode != REQUEST_PLAN || resultCode != RESULT_OK || result == null) return
        val day = presenter.selectedDay
        // One new Activity is made for each selected definition id, all dated on the selected day.
        // For example, ids [3, 8] give two activities.
        val planned = result.selectedDefinitionIds.map { Activity(activityDefinitionLocalId = it, date = day) }
        // The day is reselected after the save completes, so the list and the completed view
        // reflect the new rows.
        RxJavaExtensionsUtils.subscribeWith(Injector.component().activityMultipleSaveInteractor().save(planned).applySchedulers()) { presenter.selectDay(day, null) }
    }

    class EmptyDay(val day: Timestamp) : ListItem {
        /**
         * The day's millis serve as the unique id, since there is one EmptyDay per day.
         */
        override val uniqueId = day.toMillis()
        override val viewType = 0
    }

    companion object {
        const val REQUEST_PLAN = 1
    }

    class Presenter(val view: DiaryActivity) {
        /**
         * Both fields start at creation time, and selectDay always sets them to the same day.
         */
        var selectedDay: Timestamp = Timestamp.Factory.now()
        var visibleDay: Timestamp = Timestamp.Factory.now()

        /** Selects and shows [day]; [onShown] runs once the day is on screen. */
        fun selectDay(day: Timestamp, onShown: (() -> Unit)?) {
            selectedDay = day
            visibleDay = day
            // The day window is [start, start + 86400) in seconds. For example, start 86400 covers
            // timestamps 86400 through 172799.
            val start = day.startOfDay().toSeconds()
            // execute runs the query in the calling thread. Each row maps to its name paired with
            // whether done equals 1.
            val rows = SelectDatabaseOperation(SqlQueryBuilder.SqlQuery("SELECT d.name, a.done FROM activity a JOIN activity_definition d ON d._id = a.act_def_id " +
                "WHERE a.deleted = 0 AND a.timestamp >= ? AND a.timestamp < ?", arrayOf(start.toString(), (start + 86400).toString()))).execute().mapToList { it.getString(0) to (it.getInt(1) == 1) }
            val names = rows.map { it.first }
            // The date goes on the first line, followed by one activity name per line.
            view.dayView.text = (listOf(day.formatDate()) + names).joinToString("\n")
            // The EmptyDay row appears only when the day has no activities. Otherwise the list is
            // cleared.
            view.dayItems.items = if (names.isEmpty()) listOf(EmptyDay(day)) else emptyList()
            // The isNotEmpty check matters because all() is true on an empty list. Without it, an
            // empty day would show "workout completed".
            view.completed.visibility = if (rows.isNotEmpty() && rows.all { it.second }) View.VISIBLE else View.GONE
            // Runs only after every view has been updated.
            onShown?.invoke()
        }
    }
}
