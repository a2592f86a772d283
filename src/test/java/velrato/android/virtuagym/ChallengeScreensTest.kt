/*
 * Runs the challenge overview, detail, leaderboard and home-card screens against a StandInServer.
 * Each test signs in as user 1 of club 1 unless it switches users. Every screen is built through
 * open(), which records its controller for stop() and then settle()s, so background loads and the
 * main looper finish before assertions read visible text through texts(). Network failure comes
 * from clearing the active network in ConnectivityManager or from pointing the API base URL at
 * another port. challengeJsonAndRules also checks the JSON mapping and the progress rules of
 * Challenge directly.
 */
package velrato.android.virtuagym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.logansquare.LoganSquare
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.api.challenge.request.ChallengeListRequestGet
import velrato.android.virtuagym.domain.model.challenge.*
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper.Companion.toChallenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.view.HomeActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.standin.StandInServer

/** Challenge jobs as user 1 (club 1) runs them against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChallengeScreensTest {
    val app = ApplicationProvider.getApplicationContext<Context>()
    /**
     * JUnit 4 makes a new instance for each test, so each test starts its own server and stop()
     * ends it.
     */
    val server = StandInServer.start()
    val noNet = "No network connection"
    /**
     * Screen text also holds counts, dates and labels, so tests keep only these entries before
     * comparing order.
     */
    val names = listOf("Run 100 km", "Winter plank", "My 20 workouts", "Team 1000 km ride", "Joined (2)", "Other")

    /**
     * Runs before each test: user 1, primary club 1 and the API base URL of this test's server.
     */
    @Before fun signIn() { user(1, 1).putString(Prefs.API_BASE_URL, server.baseUrl).commit() }
    val shown = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    /** Pausing stops a detail screen's minute refresh, which would otherwise run on into later tests. */
    @After fun stop() { shown.forEach { it.pause() }; server.stop() }

    fun prefs() = app.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit()
    fun user(id: Long, club: Long) = prefs().putLong(Prefs.USER_ID, id).putLong(Prefs.USER_PRIMARY_CLUB_ID, club)
    /**
     * Screens opened and actions taken after this call see no active network.
     */
    fun offline() = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    /**
     * 25 rounds of idling with 40 ms sleeps, about one second, giving work on other threads time
     * to post its results.
     */
    fun settle() = repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(40) }
    /**
     * Puts the extra only when a name is given, so overview() without a query still puts
     * extra_prefilled_query with a null value.
     */
    inline fun <reified A : Activity> open(extra: String? = null, value: java.io.Serializable? = null): A =
        Robolectric.buildActivity(A::class.java, Intent(app, A::class.java).apply { if (extra != null) putExtra(extra, value) }).also { shown += it }.setup().get().also { settle() }
    fun detail(id: Long) = open<ChallengeDetailActivity>("extra_challenge_id", id)
    fun detail(c: Challenge) = open<ChallengeDetailActivity>("extra_challenge", c)
    fun overview(query: String? = null) = open<ChallengeOverviewActivity>("extra_prefilled_query", query)
    /**
     * Depth-first text of shown TextViews. isShown also checks ancestors, so a hidden parent drops
     * its whole subtree, and non-text views add nothing.
     */
    fun texts(v: View): List<String> =
        if (!v.isShown) emptyList() else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())
    fun Activity.shown(id: Int) = texts(findViewById(id))
    /**
     * Index 0, 1 or 2 selects a fragment whose class simple name contains "Inf", "Upd" or "Lea";
     * the last such fragment that has a view is returned.
     */
    fun page(a: Activity, index: Int): View {
        a.findViewById<ViewPager>(R.id.pager).currentItem = index
        settle()
        return (a as ChallengeDetailActivity).supportFragmentManager.fragments.last { it.view != null && listOf("Inf", "Upd", "Lea")[index] in it.javaClass.simpleName }.requireView()
    }
    /**
     * Consumes the next activity start that Robolectric recorded, so repeated calls return
     * different intents.
     */
    fun started() = shadowOf(app as android.app.Application).nextStartedActivity
    fun openedId() = started().getLongExtra("extra_challenge_id", 0)
    fun dialog() = texts(ShadowDialog.getLatestDialog().window!!.decorView)
    /**
     * Button -1 is the positive button of an AlertDialog.
     */
    fun ok() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(-1).performClick().also { settle() }
    fun join(a: Activity) = a.findViewById<View>(R.id.join_challenge_button).performClick().also { settle() }
    fun get(id: Long) = ChallengeRequester().getChallenge(id).toBlocking().value()
    fun tabs(a: Activity) = a.findViewById<TabLayout>(R.id.tab_layout).tabCount
    fun weights(v: View) = v.findViewById<LinearLayout>(R.id.header_container).weightSum
    /**
     * Picks the leave menu item, captures the dialog's text, confirms it and returns the captured
     * text.
     */
    fun leave(a: Activity) = shadowOf(a).clickMenuItem(R.id.menu_leave_challenge).let { dialog() }.also { ok() }
    /**
     * Opens a fresh HomeActivity on each call, so pref changes made between calls take effect.
     */
    fun card() = open<HomeActivity>().shown(R.id.home_challenge_card)

    @Test fun overviewGroupsActiveAndOpensDetail() {
        val db = VelratoAppBase.getDatabaseHelper().writableDatabase
        db.insert("activity", null, android.content.ContentValues().apply { put("act_inst_id", 501); put("dirty", 1) })
        val grid = overview().findViewById<ViewGroup>(R.id.grid)
        db.rawQuery("SELECT dirty FROM activity", null).use { it.moveToFirst(); assertEquals(0, it.getInt(0)) } // the challenge update sync sent it
        val shown = texts(grid)
        // The joined section comes first under its header, then the other challenges; "Winter
        // plank" does not appear at all.
        assertEquals(listOf("Joined (2)", "Run 100 km", "My 20 workouts", "Other"), shown.filter { it in names }.take(4))
        assertFalse("Winter plank" in shown)
        // Child 1 is the first card after the header, which opens challenge 101.
        grid.getChildAt(1).performClick()
        assertEquals(101L, openedId())
    }

    @Test fun overviewSearchEmptyOffline() {
        // The prefilled query filters the grid as soon as it opens.
        var a = overview("km")
        assertEquals(listOf("Team 1000 km ride"), a.shown(R.id.grid).filter { it in names })
        // The search field is used only after this feature flag is set, and on a fresh overview.
        prefs().putBoolean("club.feature.challenge_search", true).commit()
        a = overview()
        a.findViewById<TextView>(R.id.search).text = "zzz"
        settle()
        assertTrue("No challenges found" in a.shown(R.id.no_content))
        // The overview opened after going offline shows the no-network text.
        offline()
        assertTrue(noNet in overview().shown(R.id.no_content))
    }

    @Test fun detailShowsProgressAndJoins() {
        var a = detail(101)
        assertTrue(a.shown(R.id.header_container).containsAll(listOf("Run 100 km", "20 days left", "42.5 / 100 km", "42%")))
        // Page 1 lists updates, including one member's completion.
        assertTrue(texts(page(a, 1)).any { it.startsWith("Ben Lifter: completed the challenge") })
        a = detail(102)
        // Joining 102 hides the join button, and the server then reports the challenge as joined.
        join(a)
        assertTrue(a.shown(R.id.join_challenge_button).isEmpty())
        assertTrue(get(102).joined)
    }

    @Test fun detailProLeaveOffline() {
        var a = detail(103)
        // Joining 103 raises a Pro membership dialog. Its OK opens a URI for the pro page with the
        // challenge_join feature, and the join never reaches the server.
        join(a)
        assertTrue(dialog().any { "Pro membership" in it })
        ok()
        assertTrue(started().data.toString().endsWith("/pro?feature=challenge_join"))
        assertFalse(get(103).joined)
        // Leaving 101 brings the join button back.
        a = detail(101)
        assertTrue("Do you want to leave this challenge?" in leave(a))
        assertTrue(a.shown(R.id.join_challenge_button).isNotEmpty())
        // 105 is personal: it has two tabs, and stopping it closes the screen.
        a = detail(105)
        assertEquals(2, tabs(a))
        assertTrue("Do you want to stop this personal challenge?" in leave(a))
        assertTrue(a.isFinishing)
        // Loaded online and taken offline afterwards, so only the join fails, with the network
        // dialog.
        a = detail(102).also { offline() }
        join(a)
        assertTrue("This action needs a network connection" in dialog())
    }

    @Test fun informationTab() {
        val info = page(detail(101), 0)
        // The 101 information page shows 4 participants, the 100 km goal and the description; its
        // header weightSum is 3, against 1 for 102.
        assertTrue(texts(info).containsAll(listOf("4", "100", "km", "Run 100 km in 30 days.")))
        assertEquals(3f, weights(info))
        assertEquals(1f, weights(page(detail(102), 0)))
        assertTrue(texts(page(detail(105), 0)).containsAll(listOf("1", "Personal")))
        // A copy of 101 with id 999, unit "%" and an end 9 s ahead shows "100%", "Percent" and
        // "Today"; it is passed as an object extra.
        val percent = get(101).copy(remoteId = 999, unit = "%", endTimestamp = (System.currentTimeMillis() / 1000 + 9).toInt())
        assertTrue(texts(page(detail(percent), 0)).containsAll(listOf("100%", "Percent", "Today")))
    }

    @Test fun leaderboardTab() {
        val shown = texts(page(detail(101), 2))
        // From "2." onward the leaderboard lists Sam Member with 42.5 km before Ana Runner at rank
        // 1.
        assertEquals(listOf("2.", "Sam Member", "42.5 km", "1.", "Ana Runner"), shown.drop(shown.indexOf("2.")).take(5))
        val board = page(detail(103), 2)
        // Sends a touch-down event (action 0) at 0,0 to the spinner before selecting entry 2.
        board.findViewById<Spinner>(R.id.challenge_ranks).apply { dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 0f, 0f, 0)); setSelection(2) }
        settle()
        assertTrue("Nobody matches this ranking yet" in texts(board))
        assertTrue("No participants yet" in texts(page(detail(107), 2)))
        // 106 is fetched while online, then the test goes offline, so only the leaderboard load
        // fails.
        val ride = get(106).also { offline() }
        assertTrue(noNet in texts(page(detail(ride), 2)))
    }

    @Test fun homeCard() {
        val card = open<HomeActivity>().findViewById<ViewGroup>(R.id.home_challenge_card)
        assertEquals(listOf("Run 100 km", "Winter plank"), texts(card).filter { it in names })
        // challenge_card_1 opens challenge 101.
        card.findViewById<View>(R.id.challenge_card_1).performClick()
        assertEquals(101L, openedId())
        // User 2 of club 2 gets the join prompt instead of challenges.
        user(2, 2).commit()
        assertTrue("Join a challenge and compete with others" in card())
        // In coach mode, the card speaks for the selected client 3.
        prefs().putBoolean(Prefs.USER_IS_COACH, true).putBoolean(Prefs.USER_IN_COACH_MODE, true).putLong(Prefs.COACH_SELECTED_CLIENT_USER_ID, 3).commit()
        assertTrue("This client has not joined any challenges" in card())
        // With the feature off, the card is hidden, so its text list is empty.
        prefs().putBoolean("club.feature.challenges", false).commit()
        assertTrue(card().isEmpty())
        // With the flag back on and the API at a local port where requests fail, the card shows
        // the no-network text.
        prefs().putBoolean("club.feature.challenges", true).putString(Prefs.API_BASE_URL, "http://127.0.0.1:1/").commit()
        assertTrue(noNet in card())
    }

    @Test fun challengeJsonAndRules() {
        // Fetches the raw list body and parses its "result" array into ChallengeJsonModel objects
        // with LoganSquare.
        val body = ChallengeRequester().executeApiRequest(ChallengeListRequestGet(1, 1, 1, 25, "")).toBlocking().value()
        val models = LoganSquare.parseList(JSONObject(body).getJSONArray("result").toString(), ChallengeJsonModel::class.java)
        val run = toChallenge(models.first { it.challengeId == 101L })
        assertEquals(listOf("Run 100 km in 30 days.", "km", true, 4), listOf(run.description, run.unit, run.joined, run.numberOfParticipants))
        // Serializing writes the description under "descr", and parsing it back maps to an equal
        // Challenge.
        val json = LoganSquare.serialize(models.first())
        assertTrue("\"descr\":" in json)
        assertEquals(toChallenge(models.first()), toChallenge(LoganSquare.parse(json, ChallengeJsonModel::class.java)))
        val now = (System.currentTimeMillis() / 1000).toInt()
        fun rules(x: Challenge) = listOf(x.getProgressPercent(), x.getProgressLabel(), x.formatProgress(), x.isActive())
        // With goal 0, progress 5, perc 0 and end 0 the result is 100, an empty label, "5 km" and
        // active.
        val c = run.copy(goalValue = 0.0, progressValue = 5.0, progressPerc = 0, endTimestamp = 0)
        assertEquals(listOf(100, "", "5 km", true), rules(c))
        // With goal 10, perc 50 and an end one second past the result is 50, "50%", "5 / 10 km"
        // and inactive.
        assertEquals(listOf(50, "50%", "5 / 10 km", false), rules(c.copy(goalValue = 10.0, progressPerc = 50, endTimestamp = now - 1)))
        // For an end 100 s ahead, the remaining time falls in 98..100, which allows for seconds
        // passing during the test.
        assertTrue(c.copy(endTimestamp = now + 100).run { getRemainingTime() in 98..100 && isActive() })
    }
}
