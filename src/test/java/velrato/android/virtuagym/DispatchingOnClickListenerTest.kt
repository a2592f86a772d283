package velrato.android.virtuagym

import android.content.ContentValues
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.model.club.Club
import velrato.android.common.presentation.widget.nocontent.NoContentView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserResult
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity
import velrato.android.ui.activity.presentation.screen.activity.editor.view.StrengthSetRowView
import velrato.android.ui.activity.presentation.widget.video.activity.view.ActivityVideoView
import velrato.android.virtuagym.presentation.base.FragmentHostActivity
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.basicinfo.ClientBasicInfoFragment
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.CoachClientCoachingFragment
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@RunWith(RobolectricTestRunner::class)
class DispatchingOnClickListenerTest {

    @Test
    fun activityViews() {
        val c = start("", Intent().setClassName(app, "velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserActivity"))
        // The empty-state view is forced visible so that its click can be seen to hide it.
        c.find<NoContentView>().apply { visibility = View.VISIBLE }.click() // 0
        assertEquals(View.GONE, c.find<NoContentView>().visibility)
        // A listener built directly, without the state it initialises later, throws when clicked
        // with a null view.
        assertThrows(UninitializedPropertyAccessException::class.java) { DispatchingOnClickListener(c, 4).onClick(null) }
        val clicked = ArrayList<Int>()
        // The row is built without layout attributes; clicking it hands the bound set to the
        // listener, so the list collects that set's reps, 5.
        StrengthSetRowView(c, null).apply {
            strengthSet = StrengthSetRowView.StrengthSet(1, 5, 60f)
            listener = object : StrengthSetRowView.Listener { override fun onStrengthSetClicked(strengthSet: StrengthSetRowView.StrengthSet) { clicked += strengthSet.reps } }
        }.performClick() // 1
        assertEquals(listOf(5), clicked)
        // insert returns the new row id, which becomes the definition id extra; the video URL
        // gives the video view something to play.
        val squat = VelratoAppBase.getDatabaseHelper().writableDatabase.insert("activity_definition", null, ContentValues().apply { put("name", "Squat"); put("video_url", "http://127.0.0.1/v.mp4") })
        assertTrue(start("", Intent(app, ActivityDetailHistoryActivity::class.java).putExtra(ActivityDetailHistoryActivity.EXTRA_DEFINITION_ID, squat))
            .find<ActivityVideoView>().apply { click() }.presenter.isPlayRequested) // 8
        // FragmentHostActivity.intent builds an intent for a host activity that shows the given
        // fragment.
        start("", FragmentHostActivity.intent(app, CoachClientCoachingFragment::class.java)).find<IntakeCard>().click() // 19
        assertEquals("EditIntakeActivity", opened())
        start("workout.browser.main.view.WorkoutBrowserActivity").find<Button>().click() // 10
        assertEquals("WorkoutEditorActivity", opened())
        // The selected day is moved to the epoch first, so the button's move back to today can be
        // checked.
        val d = start("diary.overview.view.DiaryActivity") as DiaryActivity
        d.presenter.selectDay(Timestamp.fromMillis(0), null)
        d.find<Button>().click() // 26
        assertTrue(d.presenter.selectedDay.isToday())
        // With nothing planned, the first row opens the activity browser; its intent is kept so a
        // result can be delivered for it.
        d.rows()[0].click() // 27: nothing planned today
        val browser = next()!!
        assertEquals("ActivityBrowserActivity", browser.component!!.shortClassName.substringAfterLast('.'))
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        val row = db.insert("activity_definition", null, ContentValues().apply { put("name", "Row") })
        // Delivering the new definition id as the browser's result plans it on the selected day.
        shadowOf(d).receiveResult(browser, android.app.Activity.RESULT_OK, Intent().putExtra(ActivityBrowserResult.EXTRA_RESULT, ActivityBrowserResult(listOf(row))))
        idle()
        // Planned but not done: the day text ends with the name, the list has no rows and the
        // completed view is hidden.
        assertEquals(listOf(true, 0, false), listOf(d.dayView.text.endsWith("\nRow"), d.rows().size, d.completed.isShown)) // planned, not done
        // Marking every activity row done and selecting today again reloads the day, which now
        // shows the completed view.
        db.update("activity", ContentValues().apply { put("done", 1) }, null, null)
        d.presenter.selectDay(Timestamp.Factory.now(), null)
        assertTrue(d.completed.isShown)
        d.completed.click() // 9: every activity of the day is done
        assertEquals(Intent.ACTION_VIEW, opened())
    }

    @Test
    fun clubsCoachesAndGroups() {
        // The server must run before the screens start, because serve() writes its URL into the
        // preferences they read.
        val server = serve()
        val create = start("checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity")
        create.find<Button>().click() // 13
        // Saving with empty fields shows the name error in the last text view of the screen.
        assertEquals("Enter a name for the barcode", create.all<TextView>().last().text)
        create.all<EditText>().forEach { it.setText("12") }
        assertTrue(create.apply { find<Button>().click() }.isFinishing)
        val barcodes = start("checkinbarcode.show.view.CheckInBarcodesActivity")
        // Clicking the last text asks for confirmation; button -1 is the dialog's positive button,
        // and afterwards only one text view remains.
        barcodes.all<TextView>().last().click() // 14
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(-1).click()
        assertEquals(1, barcodes.all<TextView>().size)
        val join = Intent().setClassName(app, "velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity").putExtra("extra_club", Club(7, 7))
        // The same intent is started twice: the first join finishes the screen, the second finds
        // the membership and keeps it open.
        assertEquals(listOf(true, false), List(2) { start("", join).apply { find<Button>().click() }.isFinishing }) // 15: joined, then already a member
        start("club.switcher.view.ClubSwitcherActivity").find<Button>().click() // 17
        // follow() starts the screen the switcher's button opened; its own button leaves it open.
        assertFalse(follow().apply { find<Button>().click() }.isFinishing) // 16
        val add = start("", FragmentHostActivity.intent(app, ClientBasicInfoFragment::class.java))
        // The first click saves without a first name and the refusal shows as an error on the
        // field; after a name is set the screen finishes.
        add.find<Button>().click() // 18: the server refuses a client without a first name
        assertNotNull(add.find<EditText>().error)
        add.find<EditText>().setText("Ann")
        assertTrue(add.apply { find<Button>().click() }.isFinishing)
        // Three clients, one of them with no last weight timestamp.
        listOf(1000L, null, 2000L).forEach { ts -> VelratoAppBase.getDatabaseHelper().writableDatabase.insert("coach_client", null, ContentValues().apply { put("first_name", "C"); put("last_weight_timestamp", ts) }) }
        // Confirming with nothing selected leaves result code 0, which is
        // Activity.RESULT_CANCELED.
        val none = start("coach.client.select.view.SelectCoachClientActivity").apply { find<Button>().click() } // 20
        assertEquals(0, shadowOf(none).resultCode)
        val select = start("coach.client.select.view.SelectCoachClientActivity")
        // Each row of the second list is clicked, then the first row of each list; the confirmed
        // result carries two weights.
        select.rows(1).forEach { it.click() } // 21, in both lists
        select.rows(0)[0].click(); select.rows(1)[0].click()
        select.find<Button>().click()
        assertEquals(2, (shadowOf(select).resultIntent.getSerializableExtra("extra_user_weights") as List<*>).size)
        val register = start("coach.register.main.view.RegisterNewCoachActivity")
        val fields = register.all<EditText>()
        register.find<Button>().click() // 22
        // With every field empty, each one shows an error.
        assertTrue(fields.all { it.error != null })
        listOf("Al", "Bo", "a@b.c", "123-456").forEachIndexed { i, s -> fields[i].setText(s) }
        // After filling the fields the button is clicked twice, and only then is the screen
        // expected to be finishing.
        register.find<Button>().click()
        register.find<Button>().click() // 23
        assertTrue(register.isFinishing)
        start("connectionoverview.base.view.ConnectionOverviewActivity").rows()[0].click() // 25
        assertEquals(Intent.ACTION_VIEW, opened())
        val challenge = start("", Intent(app, ChallengeDetailActivity::class.java).putExtra("extra_challenge_id", 101L)) as ChallengeDetailActivity
        // Joining is checked through the presenter's challenge, not through the view.
        challenge.findViewById<View>(R.id.join_challenge_button).click() // 12
        assertTrue(challenge.presenter.challenge.joined)
        val groups = start("group.overview.view.GroupOverviewActivity")
        // The group screen's button starts an intent carrying extra_id 11.
        groups.rows()[0].click() // default
        val group = follow()
        assertEquals("Morning Runners", group.title)
        group.find<Button>().click() // 28
        assertEquals(11L, next()!!.getLongExtra("extra_id", 0))
        // With no active network the same button starts nothing, so next() is null.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        group.find<Button>().click()
        assertNull(next())
        server.stop()
    }
}
