package velrato.android.virtuagym.coach

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.net.Uri
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit.MILLISECONDS
import velrato.android.coaching.domain.model.credit.ClubMemberCredit
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.sync.SyncBus
import velrato.android.virtuagym.presentation.screen.ant.view.CoachAntSessionActivity
import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view.MedicalInfoCard
import velrato.android.virtuagym.presentation.screen.coach.client.detail.view.CoachClientActivity
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.model.NoteOverViewNoteItem
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment
import velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewView
import velrato.android.virtuagym.presentation.screen.coach.client.pro.view.ClubMemberProDetailActivity
import velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity
import velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.presentation.screen.coachfinder.coachoverview.view.CoachOverviewActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CoachToolsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Field initialisers run in order for each test instance: the server first, because the
     * preferences need its URL, then the client row.
     */
    private val server = StandInServer.start()
    private val prefs = VelratoAppBase.prefs.apply {
        setLong(Prefs.USER_ID, 1); setString(Prefs.API_BASE_URL, server.baseUrl); setLong(Prefs.COACH_SELECTED_MEMBER_ID, 501)
    }
    private val db = VelratoAppBase.getDatabaseHelper().writableDatabase
    /**
     * The new row id becomes the selected local member, so a note can point at either member_id
     * 501 or this local id.
     */
    private val clientId = insert("coach_client", "member_id" to 501, "first_name" to "Ana", "last_name" to "Runner")
        .also { prefs.setLong(Prefs.COACH_SELECTED_MEMBER_LOCAL_ID, it) }

    @After fun stop() = server.stop()

    /**
     * Every value is put as its string form, e.g. 501 as "501"; insert returns the new row id.
     */
    private fun insert(table: String, vararg values: Pair<String, Any>) =
        db.insert(table, null, ContentValues().apply { values.forEach { (k, v) -> put(k, v.toString()) } })
    /**
     * The timestamp is now in seconds minus ageSec, so a larger age means an older note; extra
     * pairs add more columns.
     */
    private fun note(text: String, type: String, ageSec: Long, vararg more: Pair<String, Any>) =
        insert("member_note", "text" to text, "note_type" to type, "timestamp" to Timestamp.Factory.now().toSeconds() - ageSec, *more)
    /**
     * Up to 60 rounds, each running 20 ms of main-looper time and then sleeping 25 ms, returning
     * as soon as until() holds; the default never holds, so all rounds run.
     */
    private fun idle(until: () -> Boolean = { false }) { repeat(60) { ShadowLooper.idleMainLooper(20, MILLISECONDS); if (until()) return; Thread.sleep(25) } }
    /**
     * The block runs on the main thread inside onActivity, and the scenario is closed when it
     * returns.
     */
    private fun <A : Activity> launch(intent: Intent, block: (A) -> Unit) { ActivityScenario.launch<A>(intent).use { it.onActivity(block) } }
    private fun intent(c: Class<*>) = Intent(context, c)
    private fun client(block: (CoachClientActivity) -> Unit) = launch(intent(CoachClientActivity::class.java), block)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shown(id: Int) = findViewById<View>(id).isShown
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
    /**
     * The submitted list holds every note even when not all rows are laid out.
     */
    private fun notes(a: Activity) = (a.list(R.id.notes_list).adapter as ListAdapter<NoteOverViewNoteItem, *>).currentList
    private fun dialog() = ShadowDialog.getLatestDialog()

    @Test fun notesNewestFirstAndDeleteReloads() {
        // Only the first two notes belong to the client, one through its local id and one through
        // member 501; the third is deleted and the fourth belongs to member 9.
        note("old", "general", 7200, "local_member_id" to clientId); note("new", "training", 60, "member_id" to 501)
        note("gone", "general", 30, "member_id" to 501, "deleted" to 1); note("x", "general", 30, "member_id" to 9)
        client { a ->
            idle { notes(a).size == 2 }
            // Newest first: "new" is 60 s old, "old" 7200 s.
            assertEquals(listOf("new", "old"), notes(a).map { it.text })
            assertEquals("2 notes", a.text(R.id.note_count))
            assertTrue(a.shown(R.id.tab_tip))
            // Clicking the top note and confirming deletes it, and the count reloads to one.
            a.list(R.id.notes_list).getChildAt(0).performClick()
            (dialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            idle { notes(a).size == 1 }
            assertEquals("1 note", a.text(R.id.note_count))
        }
        // Deleting only sets the deleted flag; the row stays in the table.
        assertEquals(1, db.rawQuery("SELECT * FROM member_note WHERE text = 'new' AND deleted = 1", null).use { it.count })
    }

    @Test fun notesFilterEmptyStateTipAndSync() {
        // The second note carries a server note id, unlike the first.
        note("run", "training", 60, "member_id" to 501); note("dropped on server", "general", 9000, "member_id" to 501, "note_id" to 99)
        // With this preference off the tab tip stays hidden.
        prefs.setBoolean(Prefs.COACH_TAB_TIP_NOTES_ENABLED, false)
        client { a ->
            idle { notes(a).size == 2 }
            assertFalse(a.shown(R.id.tab_tip))
            val filter = a.findViewById<Spinner>(R.id.note_type_filter)
            // Selection is driven through the spinner's listener directly; position 3 matches no
            // note, so the empty view shows and the list hides.
            filter.run { onItemSelectedListener!!.onItemSelected(this, null, 3, 3L) }
            idle { a.shown(R.id.no_notes) }
            assertEquals("0 notes" to false, a.text(R.id.note_count) to a.shown(R.id.notes_list))
            // Position 0 is selected again before the refresh.
            filter.run { onItemSelectedListener!!.onItemSelected(this, null, 0, 0L) }
            val swipe = a.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).apply { isRefreshing = true }
            // The refresh listener is read by reflection from the private mListener field, so
            // calling onRefresh starts the sync as a swipe would.
            val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
            refresh.onRefresh()
            // After the sync the server's notes join the local one, and the note with server id 99
            // is gone.
            idle { notes(a).size == 3 }
            assertEquals(listOf("run", "More protein", "Deadlift form checked"), notes(a).map { it.text })
            // Deleting the second note and syncing again removes the local row with note_id 32 as
            // well.
            a.list(R.id.notes_list).getChildAt(1).performClick()
            (dialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            idle { notes(a).size == 2 }
            refresh.onRefresh()
            idle { db.rawQuery("SELECT * FROM member_note WHERE note_id = 32", null).use { it.count } == 0 }
            assertEquals(listOf("run", "Deadlift form checked"), notes(a).map { it.text })
            assertEquals(0, db.rawQuery("SELECT * FROM member_note WHERE note_id = 32", null).use { it.count })
            swipe.isRefreshing = true
            // A failed sync stops the refresh indicator.
            SyncBus.postFailed()
            idle()
            assertFalse(swipe.isRefreshing)
            val presenter = (a.supportFragmentManager.findFragmentById(R.id.client_notes_container) as NoteOverviewFragment).presenter
            val view = presenter.view
            var loads = 0 // one sync success reloads the notes once, however many loads came before
            // A dynamic proxy wraps the real view, counting setNoteCount calls as loads while
            // passing every call through; args is null for calls without arguments.
            presenter.view = Proxy.newProxyInstance(view.javaClass.classLoader, arrayOf(NoteOverviewView::class.java)) { _, m, args ->
                if (m.name == "setNoteCount") loads++; m.invoke(view, *args.orEmpty()) } as NoteOverviewView
            SyncBus.postSucceeded()
            idle()
            assertEquals(1, loads)
        }
    }

    @Test fun productCardShowsCreditsAndOpensDetails() {
        server.setPro(2, true)
        client { a ->
            idle { a.shown(R.id.pro_account) && a.list(R.id.list).childCount == 2 }
            // The expected end is now plus 60 days, formatted in the default locale's short date
            // style (3 is DateFormat.SHORT).
            val until = java.text.DateFormat.getDateInstance(3).format(Timestamp.Factory.now().date.time + 60 * 86400_000L)
            assertEquals("Active till $until", a.text(R.id.pro_account_status))
            val credit = a.list(R.id.list).getChildAt(0) as TextView
            assertEquals("10-visit card  4/10", "${credit.text}")
            credit.performClick()
            // The credit row opens the credit detail with credit 11 passed as a serializable
            // extra.
            assertEquals(11L, (shadowOf(a).nextStartedActivity.getSerializableExtra("extra_club_member_credit") as ClubMemberCredit).id)
            a.click(R.id.pro_account)
            // The pro account view opens its detail with the selected member id 501.
            assertEquals(501L, shadowOf(a).nextStartedActivity.getLongExtra(ClubMemberProDetailActivity.EXTRA_CLUB_MEMBER_ID, 0))
        }
    }

    @Test fun productCardInactiveErrorAndHidden() {
        // The default member shows the card with status "Inactive".
        client { idle { it.shown(R.id.pro_account) }; assertEquals("Inactive", it.text(R.id.pro_account_status)) }
        // Member 999 leads to an error view with the pro account hidden, and user 0 hides the
        // whole product card.
        prefs.setLong(Prefs.COACH_SELECTED_MEMBER_ID, 999)
        client { idle { it.shown(R.id.error) }; assertFalse(it.shown(R.id.pro_account)) }
        prefs.setLong(Prefs.USER_ID, 0)
        client { assertFalse(it.shown(R.id.client_product_card)) }
    }

    private fun credit(c: ClubMemberCredit, block: (ClubMemberCreditDetailActivity) -> Unit) =
        launch(intent(ClubMemberCreditDetailActivity::class.java).putExtra("extra_club_member_credit", c), block)
    /**
     * Credit 11: the list row reads 4/10, with a timestamp five days in the past.
     */
    private val limited = ClubMemberCredit(11, "10-visit card", 4, 10, null, Timestamp.Factory.fromSeconds(Timestamp.Factory.now().toSeconds() - 5 * 86400))
    /**
     * idle { true } runs one round so the toolbar menu is updated before the save item's
     * visibility is read.
     */
    private fun saveShown(a: Activity) = idle { true }.let { a.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_save).isVisible }
    /**
     * Joins amount, info text and save visibility, e.g. "4 Current credits false" before any
     * change.
     */
    private fun amount(a: Activity) = a.text(R.id.amount) + " " + a.text(R.id.amount_info) + " " + saveShown(a)

    @Test fun creditDetailChangesAndSaves() = credit(limited) { a ->
        idle { a.shown(R.id.list) }
        assertEquals("10-visit card", "${a.findViewById<Toolbar>(R.id.toolbar).title}")
        assertEquals("4 Current credits false", amount(a))
        // Two increases take 4 to 6, shown as "+2 credits" with save now visible.
        repeat(2) { a.click(R.id.increase_button) }
        assertEquals("6 +2 credits true", amount(a))
        a.findViewById<EditText>(R.id.notes).setText("Bonus")
        shadowOf(a).clickMenuItem(R.id.menu_save)
        // The save is waited for until the history list holds two items; then the new amount
        // counts as current and save hides.
        idle { a.list(R.id.list).adapter!!.itemCount == 2 }
        assertEquals("6 Current credits false", amount(a))
    }

    @Test fun creditDetailRules() {
        credit(limited) { a ->
            a.click(R.id.decrease_button)
            assertEquals("3 -1 credits true", amount(a))
            // Returning to the starting amount hides save again.
            a.click(R.id.increase_button)
            assertEquals("4 Current credits false", amount(a))
            a.click(R.id.valid_until)
            idle()
            val days = a.supportFragmentManager.findFragmentByTag("MonthCalendarBottomSheetFragment")!!.requireView() as RecyclerView
            val before = a.text(R.id.valid_until)
            days.getChildAt(1).performClick() // DispatchingOnClickListener 6: the day after the current validity
            idle()
            // The calendar sheet lists 6 days; picking one changes the shown date and closes the
            // sheet.
            assertEquals(listOf(6, true), listOf(days.adapter!!.itemCount, a.text(R.id.valid_until) != before))
            assertNull(a.supportFragmentManager.findFragmentByTag("MonthCalendarBottomSheetFragment"))
            a.click(R.id.increase_button)
            // Pointing the API base at an unreachable port makes the save fail and show an error
            // dialog.
            prefs.setString(Prefs.API_BASE_URL, "http://127.0.0.1:1/")
            shadowOf(a).clickMenuItem(R.id.menu_save)
            idle { dialog() is AlertDialog }
            assertEquals("Saving failed. Please try again.", dialog().findViewById<TextView>(android.R.id.message).text)
        }
        // A credit with both counts 0 shows the unlimited card and the empty history message.
        credit(ClubMemberCredit(12, "Unlimited gym", 0, 0)) { a ->
            idle { a.shown(R.id.message) }
            assertTrue(a.shown(R.id.card_content_unlimited))
            assertEquals("No credit history yet", a.text(R.id.message))
        }
    }

    private fun coach(id: Long, block: (CoachDetailActivity) -> Unit) =
        launch(intent(CoachDetailActivity::class.java).putExtra(CoachDetailActivity.EXTRA_COACH_ID, id), block)
    /**
     * Waits for the profile content, then reads the five header texts in a fixed order.
     */
    private fun header(a: Activity) = listOf(R.id.coach_name, R.id.coach_gender, R.id.coach_profession, R.id.coach_bio, R.id.coach_favorite)
        .also { idle { a.shown(R.id.coach_profile_content) } }.map { a.text(it) }

    @Test fun coachProfileHeaderCard() {
        var opened: Intent? = null
        launch<CoachOverviewActivity>(intent(CoachOverviewActivity::class.java)) { a ->
            val coaches = a.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView
            idle { coaches.childCount == 1 }
            // The first coach row's click is recorded as a started intent, which the second launch
            // reuses.
            assertEquals("Ana Ruiz", (coaches.getChildAt(0).apply { performClick() } as ViewGroup).getChildAt(0).let { (it as TextView).text }) // DispatchingOnClickListener 24
            opened = shadowOf(a).nextStartedActivity
        }
        launch<CoachDetailActivity>(opened!!) { assertEquals(listOf("Ana Ruiz", "Female", "Personal trainer", "Strength and mobility", "Favourite"), header(it)) }
        // With gender hidden by this club feature and user 3 signed in, the gender text is empty
        // and the coach is not a favourite.
        prefs.setBoolean("club.feature.hide_gender", true)
        prefs.setLong(Prefs.USER_ID, 3)
        coach(7) { assertEquals(listOf("Ana Ruiz", "", "Personal trainer", "Strength and mobility", "Not a favourite"), header(it)) }
    }

    /**
     * Opens the add-product dialog, fills name and price, presses the given button and returns the
     * dialog so the caller can check whether it stayed open.
     */
    private fun product(a: Activity, name: String, price: String, button: Int) = a.click(R.id.add_product).let {
        idle()
        dialog().apply {
            findViewById<EditText>(R.id.input_product_name).setText(name)
            findViewById<EditText>(R.id.input_product_price).setText(price)
            findViewById<View>(button).performClick()
            idle()
        }
    }

    @Test fun addProductRoundsPriceAndNeedsName() = coach(1) { a ->
        assertFalse(product(a, "Yoga", "12.345", R.id.product_save).isShowing)
        assertEquals("Yoga  12.35\n", a.text(R.id.products))
        // An empty name keeps the dialog open with a required-field error.
        val empty = product(a, "", "5", R.id.product_save)
        assertEquals(true to "This field is required", empty.isShowing to empty.findViewById<EditText>(R.id.input_product_name).error)
        empty.dismiss()
        // A lone dot is not a number, so the price field gets an error.
        val noNumber = product(a, "Box", ".", R.id.product_save)
        assertEquals(true to "Invalid price", noNumber.isShowing to noNumber.findViewById<EditText>(R.id.input_product_price).error)
        noNumber.dismiss()
        assertFalse(product(a, "Pilates", "9", R.id.product_cancel).isShowing)
        // An empty price is accepted, and nothing follows the name in the list.
        product(a, "Spin", "", R.id.product_save)
        assertTrue(a.text(R.id.products).endsWith("Spin  \n"))
    }

    @Test fun coachingTabLoadsClientAndBankFormChecksNumber() = client { a ->
        val tab = a.findViewById<ViewGroup>(R.id.client_coaching_container).getChildAt(0) as ViewGroup
        idle { (tab.getChildAt(1) as TextView).text == "Ana Runner" }
        assertEquals(View.GONE, tab.getChildAt(0).visibility)
        var focused = 0
        val field = a.findViewById<EditText>(R.id.account_number)
        (field.parent.parent.parent as CoachClientBankForm).onFieldFocused = { focused++ }
        field.requestFocus()
        assertEquals(1, focused)
        // Validation runs when focus is lost: the first number is rejected, the second clears the
        // error.
        field.setText("NL00ABNA0417164300"); field.clearFocus(); idle()
        assertEquals("Invalid account number", field.error)
        field.requestFocus(); field.setText("NL91ABNA0417164300"); field.clearFocus(); idle()
        assertNull(field.error)
    }

    @Test fun coachingTabSavesMedicalInfoAndClientPicture() = client { a ->
        val card = (a.findViewById<ViewGroup>(R.id.client_coaching_container).getChildAt(0) as ViewGroup).getChildAt(4) as MedicalInfoCard
        idle()
        card.text.setText("Asthma")
        card.getChildAt(2).performClick()
        idle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Medical info saved", ShadowToast.getTextOfLatestToast())
        // AnalyticsInteractor.tracked keeps the events, and the newest is the save click.
        assertEquals("action_client_medical_status_save_clicked", AnalyticsInteractor.tracked.last().first)
        // A fresh card loads the saved text, so the save reached storage.
        assertEquals("Asthma", MedicalInfoCard(a).also { c -> idle { c.text.text.isNotEmpty() } }.text.text.toString())
        a.click(R.id.client_picture_button)
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val uri = Uri.parse("content://pictures/1")
        // The picked URI is backed by a one-byte stream so the upload has data to read.
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(2)))
        // The picker's result is delivered to the activity as if the user had chosen the picture.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle { ShadowToast.getTextOfLatestToast() == "Picture saved" }
        assertEquals("upload_1_1.jpg", db.rawQuery("SELECT picture FROM coach_client WHERE _id = $clientId", null).use { it.moveToFirst(); it.getString(0) })
    }

    @Test fun antSessionShowsTimeAndLogs() {
        launch<CoachAntSessionActivity>(intent(CoachAntSessionActivity::class.java)) { a ->
            idle { a.text(R.id.session_duration).isNotEmpty() }
            assertEquals("0:00:00", a.text(R.id.session_duration))
            // At start the log holds one entry: a newline, a 12-character time and "Session
            // started".
            assertTrue(a.text(R.id.debug_log_entries).matches(Regex("\n[\\d:.]{12}: Session started")))
            // After 201 more lines the log has fewer than 200 lines, so its length is capped.
            repeat(201) { a.log("line $it") }
            idle { true }
            assertTrue(a.text(R.id.debug_log_entries).lines().size < 200)
        }
    }
}
