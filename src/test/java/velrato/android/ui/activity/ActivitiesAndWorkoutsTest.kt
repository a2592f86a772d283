/*
 * Exercises activity and workout screens under Robolectric against the app's SQLite database,
 * which each test fills through the insert helpers before anything runs. Rows are written straight
 * into tables such as activity_definition, activity and plan_definition, then either queried
 * through ActivityQueryBuilder or shown by launched activities. Screens load asynchronously, so
 * every assertion on loaded content waits in idle(), which pumps the main looper until a condition
 * holds. Navigation is checked by reading the next started intent from the Robolectric shadow and,
 * where needed, launching it. The user id 5 and superclub id 9 written at construction are the ids
 * that club_id values in the definitions are matched against.
 */
package velrato.android.ui.activity

import android.app.Activity
import android.content.*
import android.view.*
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionDataMapper
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsInteractor.Companion.tracked
import velrato.android.common.data.db.operation.RawDatabaseOperation
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.*
import velrato.android.common.domain.db.clubgoal.ClubGoalDataMapper
import velrato.android.common.domain.model.difficulty.Difficulty
import velrato.android.common.domain.model.goal.Goal
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.mapToList
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.common.presentation.widget.search.FixedSearchBar
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder
import velrato.android.ui.activity.domain.repository.ActivityQueryBuilder.ResultType.*
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserIntentBuilder
import velrato.android.ui.activity.presentation.screen.activity.detail.model.ActivityHistoryFilterType
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity as History
import velrato.android.ui.activity.presentation.screen.workout.detail.view.WorkoutDetailActivity as Detail
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.home.view.HomeActivity
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.view.WorkoutBrowserActivity
import velrato.android.ui.activity.presentation.widget.musclegroup.view.RotatingSelectMuscleGroupView
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity as Schedule
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ActivitiesAndWorkoutsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Committed when the test instance is created, before any test body runs.
     */
    private val prefs = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).apply { edit().putLong(Prefs.USER_ID, 5).putLong(Prefs.SUPERCLUB_ID, 9).commit() }

    /**
     * Each value is stored through toString() and null as SQL NULL. Returns the new row id, which
     * tests pass on as act_def_id or plan_id.
     */
    private fun insert(table: String, vararg values: Pair<String, Any?>) = VelratoAppBase.getDatabaseHelper().writableDatabase.insert(table, null,
        ContentValues().apply { values.forEach { (k, v) -> if (v == null) putNull(k) else put(k, v.toString()) } })
    private fun act(vararg v: Pair<String, Any?>) = insert("activity", *v)
    /**
     * The name always comes first; later pairs may set any other column.
     */
    private fun def(name: String, vararg v: Pair<String, Any?>) = insert("activity_definition", "name" to name, *v)
    private fun <T> rows(sql: String, map: (android.database.Cursor) -> T) = RawDatabaseOperation(sql).execute().mapToList(map)
    /**
     * Applies set to a fresh builder, builds its SQL and returns column 0 of each row as a Long.
     * That is the definition id for ACTIVITY_DEFINITION and VIDEO_WORKOUT, and the total for
     * COUNT.
     */
    private fun query(type: ActivityQueryBuilder.ResultType = ACTIVITY_DEFINITION, set: ActivityQueryBuilder.() -> Unit = {}) =
        rows(ActivityQueryBuilder(type).apply(set).buildSql()) { it.getLong(0) }
    /**
     * Checks after each of up to 100 main-looper pumps and sleeps 20 ms between them, about two
     * seconds in all. If the condition still fails, the final assertTrue fails the test.
     */
    private fun idle(until: () -> Boolean) { repeat(100) { ShadowLooper.idleMainLooper(); if (until()) return; Thread.sleep(20) }; assertTrue(until()) }
    /**
     * Returns epoch seconds for the same time n days back.
     */
    private fun daysAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -n) }.timeInMillis / 1000
    /**
     * use() closes the scenario when block returns, so each launch destroys its activity before
     * the next one.
     */
    private fun <A : Activity> launch(i: Intent, block: (A) -> Unit) = ActivityScenario.launch<A>(i).use { it.onActivity(block) }
    private fun <A> intent(c: Class<A>, vararg extras: Pair<String, java.io.Serializable>) = Intent(context, c).apply { extras.forEach { putExtra(it.first, it.second) } }
    private val TextView.t get() = text.toString()
    private fun texts(v: ViewGroup) = (0 until v.childCount).map { (v.getChildAt(it) as TextView).t }
    /**
     * Pre-order list of the view and all its descendants.
     */
    private fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
    /**
     * First view of type V in the window, optionally with exactly this text; first() throws
     * NoSuchElementException when none matches.
     */
    private inline fun <reified V : View> find(a: Activity, text: String? = null) = all(a.window.decorView).filterIsInstance<V>().first { text == null || (it as? TextView)?.text == text }

    @Test
    fun queryBuilderRules() {
        // Definitions with no club_id (shared) or club 0 (zero) appear under every club filter
        // below. own and superclub carry the ids 5 and 9 set in prefs, and other carries neither.
        val shared = def("Push up", "equipment_keys" to "bar,mat", "muscle_groups" to "legs_all", "priority" to 1, "sort_order" to 1)
        val zero = def("Squat", "club_id" to 0, "muscle_groups" to "fullbody_all", "difficulty" to 2, "sort_order" to 2)
        val own = def("Up row", "club_id" to 5, "equipment_keys" to "barbell", "muscle_groups" to "arms_biceps", "sort_order" to 3)
        val superclub = def("P", "club_id" to 9, "sort_order" to 4)
        val other = def("O", "club_id" to 7, "sort_order" to 5)
        // Deleted, disabled and recycled definitions appear in none of the results below.
        def("D", "deleted" to 1); def("E", "enabled" to 0); def("R", "in_recycle_bin" to 1)
        // Video workouts are left out of the definition queries, and VIDEO_WORKOUT returns only
        // video, not S, which has no club_id.
        val video = def("V", "is_video_workout" to 1, "club_id" to 5); def("S", "is_video_workout" to 1)
        act("act_def_id" to superclub, "timestamp" to daysAgo(1))
        // includeLastUsed puts superclub, used yesterday, ahead of the sort order, while other
        // (club 7) is left out.
        assertEquals(listOf(superclub, shared, zero, own), query { includeLastUsed = true })
        // Filtering on club 7 keeps the club-less and club-0 rows plus other, and drops own and
        // superclub.
        assertEquals(listOf(shared, zero, other), query { clubId = 7 })
        assertEquals(listOf(video), query(VIDEO_WORKOUT))
        // Matches "Push up" regardless of case, but not "Up row", which holds both words in the
        // other order.
        assertEquals(listOf(shared), query { searchText = "push up" })
        // legs_calves matches legs_all through its group prefix, and also matches fullbody_all.
        assertEquals(listOf(shared, zero), query { muscleGroup = "legs_calves" })
        // Equipment keys match whole, so "bar" matches "bar,mat" but not "barbell".
        assertEquals(listOf(shared), query { equipmentFilter = setOf("bar") })
        // Returns only definitions without equipment_keys, in sort order.
        assertEquals(listOf(zero, superclub), query { equipmentFilter = setOf("without_equipment") })
        // Difficulty 2 is the one that matches INTERMEDIATE.
        assertEquals(listOf(zero), query { difficulties = listOf(Difficulty.INTERMEDIATE) })
        // Pages are 1-based: in sort order the list is shared, zero, own, superclub, so page 2 of
        // size 2 holds the third and fourth.
        assertEquals(listOf(own, superclub), query { page = 2; pageSize = 2 })
        // One row holding the number of visible definitions: shared, zero, own and superclub.
        assertEquals(listOf(4L), query(COUNT))
        val both = def("Lunge", "muscle_groups" to "legs_all,legs_calves", "sort_order" to 6) // the exact group outranks its "_all" prefix
        assertEquals(listOf(both, shared, zero), query { muscleGroup = "legs_calves" })
    }

    @Test
    fun activityBrowser() {
        (1..55).forEach { def("Act $it", "sort_order" to it, "muscle_groups" to listOf("legs_quadriceps", "legs_all").getOrNull(it - 3)) }
        var browser: Intent? = null
        var trackables: Intent? = null
        launch<HomeActivity>(intent(HomeActivity::class.java)) {
            it.findViewById<View>(R.id.home_explore_card).performClick()
            // The started browser intent is kept and launched after HomeActivity closes.
            browser = shadowOf(it).nextStartedActivity
            // Built here because the builder needs an activity context; launched at the end of the
            // test, after extra definitions exist.
            trackables = ActivityBrowserIntentBuilder(it, ActivityFlowConfig.Builder().build()).apply { gpsTrackableOnly = true }.buildIntent()
            it.findViewById<View>(R.id.home_workouts).performClick()
            assertEquals(WorkoutBrowserActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
        }
        launch<Activity>(browser!!) { a ->
            val list = find<RecyclerView>(a)
            // The first load brings 50 rows; scrolling far past the end loads the remaining 5.
            idle { list.adapter!!.itemCount == 50 }
            list.scrollBy(0, 100000)
            idle { list.adapter!!.itemCount == 55 }
            find<FixedSearchBar>(a).query = "act 17"
            idle { list.adapter!!.itemCount == 1 && (list.getChildAt(0) as? TextView)?.t == "Act 17" }
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // DispatchingOnClickListener 5
            assertEquals(History::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            find<FixedSearchBar>(a).query = "nothing like it"
            // A search that matches nothing shows the no-content view, and clicking it hides the
            // view.
            val empty = find<NoContentView>(a)
            idle { empty.isShown }
            empty.performClick()
            assertEquals(View.GONE, empty.visibility)
            // Clearing the query brings back the full list, so the muscle filter alone decides the
            // count.
            find<FixedSearchBar>(a).query = ""
            val muscles = find<RotatingSelectMuscleGroupView>(a)
            muscles.groups.setSelection(5) // Quadriceps, which legs_all also matches
            // Act 3 through legs_quadriceps and Act 4 through legs_all.
            idle { list.adapter!!.itemCount == 2 }
            muscles.side.performClick() // DispatchingOnClickListener 7: the back side lists its own groups
            assertEquals(listOf("Back", "Hamstrings"), listOf(muscles.side.text, muscles.groups.adapter.getItem(5)))
            muscles.groups.setSelection(5)
            // Only Act 4, through legs_all.
            idle { list.adapter!!.itemCount == 1 }
        }
        // Inserted through the data mapper with type ids 1 to 3 and sort orders 56 to 58, so they
        // follow the 55 earlier definitions.
        listOf("Run", "Bike", "Stretch").forEachIndexed { i, n -> VelratoAppBase.getDatabaseHelper().writableDatabase.insert("activity_definition", null,
            ActivityDefinitionDataMapper().toContentValues(ActivityDefinition(typeId = i + 1, name = n, sortOrder = 56 + i))) }
        launch<Activity>(trackables!!) { a -> // types 1 and 2 only, then the search-more row
            val list = find<RecyclerView>(a)
            idle { texts(list) == listOf("Run", "Bike", a.getString(R.string.ui_search_more)) }
        }
    }

    @Test
    fun activityHistory() {
        val push = def("Push up")
        // strength_sets holds pairs shown as "reps x weight". Over done rows that makes the max
        // weight 22.5 and the max duration 90 seconds.
        act("act_def_id" to push, "timestamp" to daysAgo(3), "done" to 1, "duration" to 90, "strength_sets" to "[[10, 20], [12, 17.5]]")
        act("act_def_id" to push, "timestamp" to daysAgo(1), "done" to 1, "duration" to 30, "strength_sets" to "[[8, 22.5]]")
        // Not done, so neither this row nor its 999 seconds appears, which leaves two result rows.
        act("act_def_id" to push, "timestamp" to daysAgo(2), "done" to 0, "duration" to 999)
        launch<History>(intent(History::class.java, History.EXTRA_DEFINITION_ID to push, History.EXTRA_FILTER_TYPE to ActivityHistoryFilterType.MAX_WEIGHT)) { a ->
            idle { a.results.childCount == 2 }
            // Waits for layout. Bar 1 is shorter than bar 0, shares its bottom and sits to its
            // right: bar 0 is yesterday's 22.5 and bar 1 is the 20 from three days back, so bars
            // and rows both run newest first.
            idle { a.graph.getChildAt(1).run { val tall = a.graph.getChildAt(0); top > tall.top && bottom == tall.bottom && left > tall.right } }
            // Row 0 is yesterday's workout: 30 s and one set of 8 × 22.5.
            assertTrue(texts(a.results)[0].endsWith("30 s  8 x 22.5"))
            assertEquals("Max weight" to "22.5", a.filterName.t to a.filterValue.t)
            a.graph.getChildAt(1).performClick() // DispatchingOnClickListener 2: the bar selects its row
            idle { a.results.getChildAt(1).isSelected }
            a.results.getChildAt(0).performClick() // 3: the row selects its bar
            idle { a.graph.getChildAt(0).isSelected && !a.graph.getChildAt(1).isSelected }
            // Clicking the filter name moves to the next filter, where 90 seconds from three days
            // back beats 30.
            a.filterName.performClick()
            idle { a.filterValue.t == "90" }
            assertEquals("Max seconds", a.filterName.t)
        }
    }

    /**
     * Every plan is named "Legs" with difficulty 2, level 3 and duration 20, unless extra pairs
     * add more columns.
     */
    private fun plan(vararg v: Pair<String, Any?>) = insert("plan_definition", "name" to "Legs", "difficulty" to 2, "level" to 3, "duration" to 20, *v)
    private fun template(plan: Long, day: Int, def: Long, vararg v: Pair<String, Any?>) = act("plan_id" to plan, "plan_day" to day, "act_def_id" to def, *v)

    /**
     * Returns the intent started by clicking the row with this text in the workout browser; the !!
     * fails if nothing was started.
     */
    private fun fromWorkoutBrowser(row: String): Intent {
        var opened: Intent? = null
        launch<WorkoutBrowserActivity>(intent(WorkoutBrowserActivity::class.java)) { b ->
            idle { all(b.window.decorView).any { (it as? TextView)?.text == row } }
            find<TextView>(b, row).performClick() // DispatchingOnClickListener 11, then the workout bus
            opened = shadowOf(b).nextStartedActivity
        }
        return opened!!
    }

    @Test
    fun workoutDetail() {
        // Adds goal 3 to the mapper's list, so the plan's goal_id resolves to "Lose weight" in the
        // header.
        ClubGoalDataMapper.goals.add(Goal(3, "Lose weight"))
        // The header's "20 min" comes from the duration 20 set by plan(), not from
        // duration_seconds (17 min). day_notes gives a note to the first day only.
        val plan = plan("goal_id" to 3, "duration_seconds" to 17 * 60, "day_notes" to "[\"Warm up\", null]")
        val squat = def("Squat", "muscle_groups" to "legs_all")
        // Day 1 adds up to 60 s of squat + 30 s of lunge + 30 s of rest = 120 s, shown as "2 min".
        // plan_day 2 holds one squat with no duration, shown as "0 sec" under "Day 2", so day
        // labels count the days that have activities rather than plan_day + 1.
        template(plan, 0, squat, "duration" to 60); template(plan, 0, def("Lunge"), "duration" to 30, "rest_time" to 30); template(plan, 2, squat)
        launch<Detail>(fromWorkoutBrowser("Legs")) { a ->
            idle { a.items.childCount == 6 }
            assertEquals(listOf("Lose weight\nNo equipment\nlegs_all\n20 min\nDistributed over 2 days\n3 activities", "Day 1\nWarm up\n2 activities\n2 min",
                "Squat", "Lunge", "Day 2\n1 activities\n0 sec", "Squat"), texts(a.items))
            // Copy creates a new plan whose id arrives as an extra on the started detail intent,
            // with its own three template rows.
            find<TextView>(a, "Copy").performClick()
            idle { shadowOf(a).peekNextStartedActivity() != null }
            val copy = shadowOf(a).nextStartedActivity.getLongExtra(Detail.EXTRA_PLAN_DEFINITION_ID, 0)
            assertEquals(3, rows("SELECT * FROM activity WHERE plan_id = $copy") { }.size)
        }
    }

    @Test
    fun scheduleWorkout() {
        prefs.edit().putBoolean(Prefs.USER_IS_COACH, true).commit()
        val plan = plan()
        template(plan, 0, def("Squat")); template(plan, 1, def("Row"))
        // Passed as an extra; at the end the plan_instance rows carry 70 and 80, in id order.
        val weights = arrayListOf(UserWeight(1, 70f, WeightUnit.KG), UserWeight(2, 80f, WeightUnit.KG))
        // The first pass uses plan id 999, which has no row, and expects scheduling not to finish;
        // the second uses the inserted plan.
        for (id in listOf(999L, plan)) launch<Schedule>(intent(Schedule::class.java, Schedule.EXTRA_PLAN_DEFINITION_ID to id, Schedule.EXTRA_USER_WEIGHTS to weights)) { a ->
            idle { id == 999L || a.titleView.t == "Legs" }
            // dayBoxes is keyed by Calendar day-of-week constants.
            a.dayBoxes[Calendar.MONDAY]!!.isChecked = true; a.dayBoxes[Calendar.THURSDAY]!!.isChecked = true
            find<TextView>(a, "Schedule").performClick()
            // Pumps 20 rounds and asserts after each that the screen stays open; return@launch
            // leaves the block, so the plan assertions run only for the inserted plan.
            if (id == 999L) return@launch repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20); assertFalse(a.isFinishing) }
            idle { a.isFinishing }
            assertEquals("intermediate · Level 3 · 20 min" to "2", a.detailsView.t to a.weightCountView.t)
            val planned = rows("SELECT timestamp, plan_day FROM activity WHERE plan_instance_id = 1 ORDER BY timestamp") { Timestamp.fromTimestampField(it.getLong(0)) to it.getInt(1) }
            // Eight rows alternating 0 and 1 in time order: the two template days take turns over
            // the checked days.
            assertEquals(listOf(0, 1, 0, 1, 0, 1, 0, 1), planned.map { it.second })
            assertTrue(planned.all { it.first.toCalendar().get(Calendar.DAY_OF_WEEK) in setOf(Calendar.MONDAY, Calendar.THURSDAY) })
            // The started screen opens on the first planned timestamp.
            assertEquals(planned[0].first.toMillis(), shadowOf(a).nextStartedActivity.getLongExtra("extra_day", 0))
            assertEquals("action_add_workout", tracked.last().first)
        }
        // Runs after both passes.
        assertEquals(listOf(70.0, 80.0), rows("SELECT user_weight FROM plan_instance ORDER BY _id") { it.getDouble(0) })
    }

    @Test
    fun workoutHistoryItemClick() {
        // Two done workouts; the list shows the newest first, so child 1 is the one from three
        // days back.
        act("timestamp" to daysAgo(3), "done" to 1); act("timestamp" to daysAgo(0), "done" to 1)
        // Converted from seconds back to milliseconds for Timestamp.
        val past = Timestamp.fromMillis(daysAgo(3) * 1000)
        launch<WorkoutHistoryActivity>(fromWorkoutBrowser("Workout history")) { a ->
            idle { a.list.childCount == 2 }
            a.list.getChildAt(1).performClick()
            val day = shadowOf(a).nextStartedActivity
            // Clicking an older row opens the diary at the start of that day.
            assertEquals(past.startOfDay().toMillis(), day.getLongExtra("extra_day", 0))
            launch<DiaryActivity>(day) { assertEquals(past.formatDate(), it.dayView.t) }
            a.list.getChildAt(0).performClick()
            // Today's row opens today; the check uses >= against the start of today computed after
            // the click.
            assertTrue(shadowOf(a).nextStartedActivity.getLongExtra("extra_day", 0) >= Timestamp.Factory.now().startOfDay().toMillis())
            // Deleting removes the row from the list and marks its activity deleted = 1 instead of
            // removing it from the table.
            a.list.getChildAt(1).findViewById<View>(R.id.workout_history_delete).performClick()
            assertEquals(1, a.list.childCount)
            assertEquals(1, rows("SELECT * FROM activity WHERE deleted = 1") { }.size)
        }
    }

    @Test
    fun exploreSearch() { // HomeCommunityClickDispatcher 15 and 16
        // plan() adds the "Legs" plan. "LEG" matches "Leg press" and "Legs" regardless of case,
        // but not "Plank".
        def("Leg press"); def("Plank"); plan()
        var search: Intent? = null
        launch<HomeActivity>(intent(HomeActivity::class.java)) { it.findViewById<View>(R.id.home_search).performClick(); search = shadowOf(it).nextStartedActivity }
        launch<ExploreSearchActivity>(search!!) { a ->
            val list = find<RecyclerView>(a)
            a.findViewById<EditText>(R.id.search).setText("LEG")
            idle { list.childCount == 4 }
            // Each group has a header row before its match.
            assertEquals(listOf("Activities", "Leg press", "Workouts", "Legs"), texts(list))
            list.getChildAt(1).performClick()
            assertEquals(History::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            list.getChildAt(3).performClick()
            assertEquals(Detail::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
            // The Activities header opens a search that carries the typed query as
            // extra_prefilled_query.
            list.getChildAt(0).performClick()
            assertEquals("LEG", shadowOf(a).nextStartedActivity.getStringExtra("extra_prefilled_query"))
            list.getChildAt(2).performClick()
            assertEquals(WorkoutBrowserActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        }
    }
}
