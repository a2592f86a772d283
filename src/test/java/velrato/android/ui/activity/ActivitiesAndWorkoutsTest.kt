package velrato.android.ui.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.extensions.mapToList
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder.ResultType
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity
import velrato.android.ui.activity.presentation.screen.workout.detail.view.WorkoutDetailActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.home.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ActivitiesAndWorkoutsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase

    @Before
    fun signIn() {
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putLong(Prefs.USER_ID, 5).putLong(Prefs.SUPERCLUB_ID, 9).commit()
    }

    private fun insert(table: String, vararg values: Pair<String, Any?>): Long = db.insert(table, null, ContentValues().apply {
        values.forEach { (k, v) -> if (v == null) putNull(k) else put(k, v.toString()) }
    })
    private fun def(name: String, vararg v: Pair<String, Any?>) = insert("activity_definition", "name" to name, *v)
    private fun ids(b: ActivityQueryBuilder) = RawDatabaseOperation(b.buildSql()).execute().mapToList { it.getLong(0) }
    private fun query(type: ResultType = ResultType.ACTIVITY_DEFINITION, set: ActivityQueryBuilder.() -> Unit = {}) = ids(ActivityQueryBuilder(type).apply(set))
    private fun idle(until: () -> Boolean) { repeat(100) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(20) }; assertTrue(until()) }
    private fun daysAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -n) }.timeInMillis / 1000
    private fun <A : Activity> launch(i: Intent, block: (A) -> Unit) = ActivityScenario.launch<A>(i).use { it.onActivity(block) }
    private fun texts(v: LinearLayout) = (0 until v.childCount).map { (v.getChildAt(it) as TextView).text.toString() }

    @Test
    fun queryBuilderRulesOnTheSchema() {
        val shared = def("Push up", "club_id" to null, "equipment_keys" to "bar,mat", "muscle_groups" to "legs_all", "priority" to 1, "sort_order" to 1)
        val zero = def("Squat", "club_id" to 0, "muscle_groups" to "fullbody_all", "difficulty" to 2, "sort_order" to 2)
        val own = def("Up row", "club_id" to 5, "equipment_keys" to "barbell", "muscle_groups" to "arms_biceps", "sort_order" to 3)
        val superclub = def("Plank", "club_id" to 9, "sort_order" to 4)
        val other = def("Other", "club_id" to 7, "sort_order" to 5)
        def("Gone", "deleted" to 1); def("Off", "enabled" to 0); def("Bin", "in_recycle_bin" to 1)
        val video = def("Video", "is_video_workout" to 1, "club_id" to 5); def("Shared video", "is_video_workout" to 1)
        insert("activity", "act_def_id" to superclub, "timestamp" to daysAgo(1))
        assertEquals(listOf(superclub, shared, zero, own), query { includeLastUsed = true })
        assertEquals(listOf(shared, zero, other), query { clubId = 7 })
        assertEquals(listOf(video), query(ResultType.VIDEO_WORKOUT))
        assertEquals(listOf(shared), query { searchText = "push up" })
        assertEquals(listOf(shared, zero), query { muscleGroup = "legs_calves" })
        assertEquals(listOf(shared), query { equipmentFilter = setOf("bar") })
        assertEquals(listOf(zero, superclub), query { equipmentFilter = setOf("without_equipment") })
        assertEquals(listOf(zero), query { difficulties = listOf(Difficulty.INTERMEDIATE) })
        assertEquals(listOf(own, superclub), query { page = 2; pageSize = 2 })
        assertEquals(listOf(4L), query(ResultType.COUNT))
    }

    @Test
    fun activityBrowserPagesSearchesAndShowsEmptyState() {
        (1..55).forEach { def("Act %02d".format(it), "sort_order" to it) }
        var browser: Intent? = null
        val server = velrato.standin.StandInServer.start()
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putString(Prefs.API_BASE_URL, server.baseUrl).commit()
        launch<HomeActivity>(Intent(context, HomeActivity::class.java)) {
            it.findViewById<View>(R.id.home_activities_explore_card).performClick()
            browser = shadowOf(it).nextStartedActivity
        }
        assertEquals(0L, browser!!.getLongExtra("extra_show_club_activities_only_with_club_id", -1))
        launch<Activity>(browser!!) { a ->
            val list = find<RecyclerView>(a.window.decorView)
            idle { list.adapter!!.itemCount == 50 }
            list.scrollBy(0, 100000)
            idle { list.adapter!!.itemCount == 55 }
            find<FixedSearchBar>(a.window.decorView).query = "act 07"
            idle { list.adapter!!.itemCount == 1 }
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            assertEquals(ActivityDetailHistoryActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            find<FixedSearchBar>(a.window.decorView).query = "nothing like it"
            val empty = find<NoContentView>(a.window.decorView)
            idle { empty.visibility == View.VISIBLE }
            empty.performClick()
            assertEquals(View.GONE, empty.visibility)
        }
        server.stop()
    }

    @Test
    fun activityHistoryShowsResultsAndHighestValue() {
        val push = def("Push up")
        insert("activity", "act_def_id" to push, "timestamp" to daysAgo(3), "done" to 1, "duration" to 90, "strength_sets" to "[[10, 20], [12, 17.5]]")
        insert("activity", "act_def_id" to push, "timestamp" to daysAgo(1), "done" to 1, "duration" to 30, "strength_sets" to "[[8, 22.5]]")
        insert("activity", "act_def_id" to push, "timestamp" to daysAgo(2), "done" to 0, "duration" to 999)
        val intent = Intent(context, ActivityDetailHistoryActivity::class.java).putExtra(ActivityDetailHistoryActivity.EXTRA_DEFINITION_ID, push)
            .putExtra(ActivityDetailHistoryActivity.EXTRA_FILTER_TYPE, ActivityHistoryFilterType.MAX_WEIGHT)
        launch<ActivityDetailHistoryActivity>(intent) { a ->
            idle { a.results.childCount == 2 }
            assertTrue(texts(a.results)[0].endsWith("30 s  8 x 22.5"))
            assertEquals("Max weight" to "22.5", a.filterName.text.toString() to a.filterValue.text.toString())
            a.filterName.performClick()
            idle { a.filterValue.text.toString() == "90" }
            assertEquals("Max seconds", a.filterName.text.toString())
        }
    }

    private fun plan(vararg v: Pair<String, Any?>) = insert("plan_definition", "name" to "Legs", "difficulty" to 2, "level" to 3, "duration" to 20, *v)
    private fun template(plan: Long, day: Int, def: Long, vararg v: Pair<String, Any?>) = insert("activity", "plan_id" to plan, "plan_day" to day, "act_def_id" to def, *v)

    @Test
    fun workoutDetailShowsHeaderDaysAndActivitiesAndCopies() {
        ClubGoalDataMapper.goals.add(Goal(3, "Lose weight"))
        val plan = plan("goal_id" to 3, "duration_seconds" to 17 * 60, "day_notes" to "[\"Warm up\", null]")
        val squat = def("Squat", "muscle_groups" to "legs_all")
        template(plan, 0, squat, "duration" to 60); template(plan, 0, def("Lunge"), "duration" to 30, "rest_time" to 30); template(plan, 2, squat)
        launch<WorkoutDetailActivity>(Intent(context, WorkoutDetailActivity::class.java).putExtra(WorkoutDetailActivity.EXTRA_PLAN_DEFINITION_ID, plan)) { a ->
            idle { a.items.childCount == 6 }
            assertEquals(listOf("Lose weight\nNo equipment\nlegs_all\n20 min\nDistributed over 2 days\n3 activities", "Day 1\nWarm up\n2 activities\n2 min",
                "Squat", "Lunge", "Day 2\n1 activities\n0 sec", "Squat"), texts(a.items))
            find<Button>(a.window.decorView, "Copy").performClick()
            idle { shadowOf(a).peekNextStartedActivity() != null }
            val copy = shadowOf(a).nextStartedActivity.getLongExtra(WorkoutDetailActivity.EXTRA_PLAN_DEFINITION_ID, 0)
            assertEquals(3, RawDatabaseOperation("SELECT * FROM activity WHERE plan_id = $copy").execute().count)
        }
    }

    @Test
    fun schedulingCreatesPlannedActivitiesOnChosenDays() {
        val plan = plan()
        template(plan, 0, def("Squat")); template(plan, 1, def("Row"))
        val intent = Intent(context, ScheduleWorkoutActivity::class.java).putExtra(ScheduleWorkoutActivity.EXTRA_PLAN_DEFINITION_ID, plan)
        launch<ScheduleWorkoutActivity>(intent) { a ->
            idle { a.titleView.text.toString() == "Legs" }
            assertEquals("intermediate · Level 3 · 20 min", a.detailsView.text.toString())
            a.dayBoxes[Calendar.MONDAY]!!.isChecked = true; a.dayBoxes[Calendar.THURSDAY]!!.isChecked = true
            find<Button>(a.window.decorView, "Schedule").performClick()
            idle { a.isFinishing }
            val rows = RawDatabaseOperation("SELECT timestamp, plan_day FROM activity WHERE plan_instance_id IS NOT NULL ORDER BY timestamp").execute()
                .mapToList { Timestamp.fromTimestampField(it.getLong(0)) to it.getInt(1) }
            assertEquals(8, rows.size)
            assertEquals(listOf(0, 1, 0, 1, 0, 1, 0, 1), rows.map { it.second })
            assertTrue(rows.all { it.first.toCalendar().get(Calendar.DAY_OF_WEEK) in setOf(Calendar.MONDAY, Calendar.THURSDAY) })
            assertEquals(rows[0].first.toMillis(), shadowOf(a).nextStartedActivity.getLongExtra("extra_day", 0))
            assertEquals("action_add_workout", AnalyticsInteractor.tracked.last().first)
        }
    }

    @Test
    fun schedulingRules() {
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putBoolean(Prefs.USER_IS_COACH, true).commit()
        val weights = arrayListOf(velrato.android.common.domain.model.user.UserWeight(1, 70f, velrato.android.common.data.unit.WeightUnit.KG),
            velrato.android.common.domain.model.user.UserWeight(2, 80f, velrato.android.common.data.unit.WeightUnit.KG))
        for (planId in listOf(999L, plan())) {
            val intent = Intent(context, ScheduleWorkoutActivity::class.java).putExtra(ScheduleWorkoutActivity.EXTRA_PLAN_DEFINITION_ID, planId)
                .putExtra(ScheduleWorkoutActivity.EXTRA_USER_WEIGHTS, weights)
            launch<ScheduleWorkoutActivity>(intent) { a ->
                find<Button>(a.window.decorView, "Schedule").performClick()
                if (planId == 999L) {
                    repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
                    assertEquals(false, a.isFinishing)
                } else {
                    idle { a.isFinishing }
                    assertEquals("2", a.weightCountView.text.toString())
                }
            }
        }
        assertEquals(setOf(70.0, 80.0), RawDatabaseOperation("SELECT user_weight FROM plan_instance").execute().mapToList { it.getDouble(0) }.toSet())
    }

    @Test
    fun workoutHistoryItemOpensItsDayOrTodayAndDeletes() {
        insert("activity", "timestamp" to daysAgo(3), "done" to 1); insert("activity", "timestamp" to daysAgo(0), "done" to 1)
        val today = Timestamp.Factory.now().startOfDay().toMillis()
        launch<WorkoutHistoryActivity>(Intent(context, WorkoutHistoryActivity::class.java)) { a ->
            idle { a.list.childCount == 2 }
            a.list.getChildAt(1).performClick()
            val day = shadowOf(a).nextStartedActivity
            assertEquals(Timestamp.fromMillis(daysAgo(3) * 1000).startOfDay().toMillis(), day.getLongExtra("extra_day", 0))
            launch<DiaryActivity>(day) { d -> assertEquals(Timestamp.fromMillis(daysAgo(3) * 1000).formatDate(), d.dayView.text.toString()) }
            a.list.getChildAt(0).performClick()
            assertTrue(shadowOf(a).nextStartedActivity.getLongExtra("extra_day", 0) >= today)
            a.list.getChildAt(1).findViewById<View>(R.id.workout_history_delete).performClick()
            assertEquals(1, a.list.childCount)
            assertEquals(1, RawDatabaseOperation("SELECT * FROM activity WHERE deleted = 1").execute().count)
        }
    }

    private inline fun <reified V : View> find(root: View, text: String? = null): V = all(root).filterIsInstance<V>().first { text == null || (it as? TextView)?.text == text }
    private fun all(v: View): List<View> = listOf(v) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
}
