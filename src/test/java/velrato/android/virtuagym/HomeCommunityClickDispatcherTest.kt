package velrato.android.virtuagym

import android.content.ContentValues
import android.content.Intent
import android.view.View
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.base.FragmentHostActivity
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubFlexibleSchedule
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryListItemView
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@RunWith(RobolectricTestRunner::class)
class HomeCommunityClickDispatcherTest {

    @Test
    fun homeScreen() {
        val server = serve()
        val home = start("home.view.HomeActivity")
        val got = ArrayList<Int>()
        // Each subscriber appends a fixed marker, so both the events and their order can be
        // asserted.
        AchievementCardBus.achievementClicks.subscribe { got += 28 }
        ProfilePickerBus.pickerRequests.subscribe { got += 29 }
        fun tap(id: Int) = home.findViewById<View>(id).click()
        // Each view opens the named screen; opened() consumes that intent before the next tap, so
        // each check sees only its own.
        mapOf(R.id.home_club_switch to "ClubSwitcherActivity", R.id.home_devices to "ConnectionOverviewActivity", // 4, 6
            R.id.home_explore_card to "ActivityBrowserActivity", R.id.home_achievement_card to "AchievementActivity", // 26, 27
            R.id.home_coaches to "CoachOverviewActivity")
            .forEach { (id, screen) -> tap(id); assertEquals(screen, opened()) }
        tap(R.id.home_account_club) // 5
        // This tap starts a screen for a result, and the request code is read from the recorded
        // request.
        assertEquals(27, shadowOf(home).nextStartedActivityForResult.requestCode)
        tap(R.id.home_achievement_item); tap(R.id.home_coach_profile) // 28, default
        assertEquals(listOf(28, 29), got)
        // The card is found by its text rather than by id.
        home.all<TextView>().first { it.text == "Summer bootcamp" }.click() // 3
        assertEquals(Intent.ACTION_VIEW, opened())
        home.all<Button>().first { it.text == "Write a post" }.click() // 0
        assertEquals("ComposePostActivity", opened())
        // The home list shows two groups and then an entry for all groups; the rows are read once
        // and reused below.
        val groups = home.rows()
        assertEquals(listOf("Morning Runners", "Weekend Cyclists", "All groups"), groups.map { (it as TextView).text })
        groups[0].click() // 1
        val group = follow()
        assertEquals("Morning Runners", group.title)
        group.rows()[1].click() // 21: Ana Runner
        assertEquals(2L, next()!!.getLongExtra("extra_user_id", 0))
        groups[2].click() // 2
        // The all-groups row opens the overview, whose button opens the search, so follow() runs
        // twice.
        val search = follow().apply { find<Button>().click() }.let { follow() } // the group overview's search
        // The query's case differs from the group name, yet exactly one row remains.
        search.findViewById<EditText>(R.id.search).setText("CYCL")
        idle()
        search.rows().single().click() // 17
        assertEquals(12L, next()!!.getLongExtra("extra_group_id", 0))
        server.stop()
    }

    @Test
    fun otherScreens() {
        // Each screen's button opens the mapped screen or action, or, where the value is null,
        // finishes the screen; the last assert ties the two outcomes together.
        mapOf("measurement.result.view.NeoHealthOnyxMeasurementActivity" to null, "profile.view.UserProfileActivity" to "ComposePostActivity", // 7, 10
            "neohealth.pulse.setting.view.OpenBluetoothDeviceSettingsActivity" to android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, // 8
            "workout.history.view.WorkoutHistoryActivity" to "DiaryActivity") // 25
            .forEach { (screen, next) -> val a = start(screen).apply { find<Button>().click() }; assertEquals(next, opened()); assertEquals(next == null, a.isFinishing) }
        listOf(ClubFlexibleSchedule::class.java, ClubWebSchedule::class.java).forEach { // 13, 14
            assertTrue(start("", FragmentHostActivity.intent(app, it)).apply { find<Button>().click() }.isFinishing)
        }
        val body = start("", FragmentHostActivity.intent(app, BodyCompositionFragment::class.java))
        body.find<Button>().click() // 11
        // The button's intent names the metric as an extra.
        assertEquals("weight", next()!!.getStringExtra(BodyCompositionFragment.EXTRA_METRIC))
        body.rows()[0].click() // 12
        // The first row opens a screen whose first row reads "fat".
        assertEquals("fat", (follow().rows()[0] as TextView).text)
        listOf("socialsearch._page.user.view.SearchUsersActivity", "socialsearch.view.SocialSearchActivity").forEach { // 18, 19
            // On both search screens the open button makes the search field shown.
            assertTrue(start(it).apply { findViewById<View>(R.id.search_open).click() }.findViewById<View>(R.id.search).isShown)
        }
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        // Clicking this notification opens its deeplink as the intent data and marks it viewed in
        // the table.
        db.insert("notification", null, ContentValues().apply { put("title", "New"); put("deeplink", "app://x") })
        start("notificationcenter.view.NotificationCenterActivity").rows()[0].click() // 9
        assertEquals("app://x", next()!!.dataString)
        db.rawQuery("SELECT viewed FROM notification", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
        val editor = start("workout.editor.view.WorkoutEditorActivity")
        // Two clicks on the same row leave three rows and the title "Day 2".
        editor.rows(1)[1].click() // 22
        editor.rows(1)[1].click() // 23
        assertEquals(listOf(3, "Day 2"), listOf(editor.rows(1).size, editor.title))
        editor.rows(0)[0].click() // 24
        assertEquals(Intent.ACTION_GET_CONTENT, opened())
        // Built directly and clicked, the summary item turns its option switch on.
        val summary = TrainingSummaryListItemView(editor, null).apply { click() } // 20
        assertTrue(summary.findViewById<CompoundButton>(R.id.summary_option_switch).isChecked)
    }
}
