package velrato.android.virtuagym

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.bluelinelabs.logansquare.LoganSquare
import com.google.android.material.tabs.TabLayout
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowLooper
import velrato.android.common.data.prefs.Prefs
import velrato.android.virtuagym.domain.api.challenge.ChallengeRequester
import velrato.android.virtuagym.domain.api.challenge.request.ChallengeListRequestGet
import velrato.android.virtuagym.domain.model.challenge.ChallengeJsonModel
import velrato.android.virtuagym.domain.model.challenge.ChallengeMapper
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity
import velrato.android.virtuagym.presentation.screen.home.view.HomeActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.standin.StandInServer

/** The challenge jobs run by a signed-in user (1, club 1) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ChallengeScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: StandInServer

    @Before fun signIn() {
        server = StandInServer.start()
        prefs().putLong(Prefs.USER_ID, 1).putLong(Prefs.USER_PRIMARY_CLUB_ID, 1).putString(Prefs.API_BASE_URL, server.baseUrl).commit()
    }

    @After fun stop() = server.stop()

    private fun prefs() = app.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit()
    private fun offline() = shadowOf(app.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    private fun settle() = repeat(25) { ShadowLooper.idleMainLooper(); Thread.sleep(40) }
    private fun <A : Activity> open(cls: Class<A>, extra: String? = null, value: Any? = null): A {
        val intent = Intent(app, cls)
        when (value) { is Long -> intent.putExtra(extra, value); is String -> intent.putExtra(extra, value); is java.io.Serializable -> intent.putExtra(extra, value) }
        return Robolectric.buildActivity(cls, intent).setup().get().also { settle() }
    }
    private fun detail(id: Long) = open(ChallengeDetailActivity::class.java, ChallengeDetailActivity.EXTRA_CHALLENGE_ID, id)
    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }
    private fun page(a: Activity, index: Int): View {
        a.findViewById<ViewPager>(R.id.pager).currentItem = index
        settle()
        val name = listOf("Information", "Updates", "Leaderboard")[index]
        return (a as ChallengeDetailActivity).supportFragmentManager.fragments.last { it.view != null && name in it.javaClass.simpleName }.requireView()
    }
    private fun started() = shadowOf(app as android.app.Application).nextStartedActivity
    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)
    private fun ok() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(-1).performClick().also { settle() }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { settle() }
    private fun joined(id: Long) = ChallengeRequester().getChallenge(id).toBlocking().value().joined
    private fun Activity.shown(id: Int) = texts(findViewById(id))
    private fun card() = open(HomeActivity::class.java).shown(R.id.home_challenge_card)

    @Test fun overviewListsActiveChallengesJoinedFirstAndOpensDetail() {
        val a = open(ChallengeOverviewActivity::class.java)
        val grid = a.findViewById<RecyclerView>(R.id.grid)
        val shown = texts(grid)
        assertEquals(listOf("Joined (2)", "Run 100 km", "My 20 workouts", "Other", "Step streak"), shown.filter { it in NAMES + listOf("Joined (2)", "Other") }.take(5))
        assertFalse("Winter plank" in shown)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(101L, started().getLongExtra(ChallengeDetailActivity.EXTRA_CHALLENGE_ID, 0))
    }

    @Test fun overviewSearchEmptyAndOfflineRules() {
        var a = open(ChallengeOverviewActivity::class.java, "extra_prefilled_query", "km")
        assertEquals(listOf("Team 1000 km ride"), a.shown(R.id.grid).filter { it in NAMES }) // joined ones are not suggested
        prefs().putBoolean("club.feature.challenge_search", true).commit()
        a = open(ChallengeOverviewActivity::class.java)
        a.findViewById<TextView>(R.id.search).text = "zzz"
        settle()
        assertTrue("No challenges found" in a.shown(R.id.no_content))
        prefs().putLong(Prefs.USER_ID, 2).putLong(Prefs.USER_PRIMARY_CLUB_ID, 2).commit()
        assertEquals(listOf("Run 50 km"), open(ChallengeOverviewActivity::class.java).shown(R.id.grid).filter { it == "Run 50 km" || it == "Other" || it.startsWith("Joined") })
        offline()
        assertTrue("No network connection" in open(ChallengeOverviewActivity::class.java).shown(R.id.no_content))
    }

    @Test fun detailShowsProgressAndTabsAndJoins() {
        var a = detail(101)
        val header = a.shown(R.id.header_container)
        assertTrue(header.containsAll(listOf("Run 100 km", "20 days left", "42.5 / 100 km", "42%")))
        assertEquals(3, a.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        a = detail(102)
        click(a, R.id.join_challenge_button)
        assertFalse(a.findViewById<View>(R.id.join_challenge_button).isShown)
        assertTrue(joined(102))
    }

    @Test fun detailProLeaveAndNetworkRules() {
        var a = detail(103)
        click(a, R.id.join_challenge_button)
        assertTrue(dialogTexts().contains("Joining this challenge requires a Pro membership."))
        ok()
        assertTrue(started().data.toString().contains("/pro?feature=challenge_join"))
        assertFalse(joined(103))
        a = detail(101)
        shadowOf(a).clickMenuItem(R.id.menu_leave_challenge)
        assertTrue("Do you want to leave this challenge?" in dialogTexts())
        ok()
        assertTrue(a.findViewById<View>(R.id.join_challenge_button).isShown)
        a = detail(105)
        assertEquals(2, a.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        shadowOf(a).clickMenuItem(R.id.menu_leave_challenge)
        assertTrue("Do you want to stop this personal challenge?" in dialogTexts())
        ok()
        assertTrue(a.isFinishing)
        a = detail(102)
        offline()
        click(a, R.id.join_challenge_button)
        assertTrue("This action needs a network connection" in dialogTexts())
    }

    @Test fun informationTabShowsParticipantsEndDateGoalDescription() {
        val info = page(detail(101), 0)
        val shown = texts(info)
        assertTrue(shown.containsAll(listOf("4", "100", "km", "Run 100 km in 30 days.")))
        assertEquals(3f, info.findViewById<LinearLayout>(R.id.header_container).weightSum)
        assertEquals(1f, page(detail(102), 0).findViewById<LinearLayout>(R.id.header_container).weightSum)
        assertTrue(texts(page(detail(105), 0)).containsAll(listOf("1", "Personal")))
        val percent = ChallengeRequester().getChallenge(101).toBlocking().value().copy(remoteId = 999, unit = "%", endTimestamp = (System.currentTimeMillis() / 1000 + 9).toInt())
        val shownPercent = texts(page(open(ChallengeDetailActivity::class.java, ChallengeDetailActivity.EXTRA_CHALLENGE, percent), 0))
        assertTrue(shownPercent.containsAll(listOf("100%", "Percent", "Today")))
    }

    @Test fun leaderboardRanksWithOwnRowAndEmptyErrorHiddenStates() {
        val list = page(detail(101), 2)
        val shown = texts(list)
        assertEquals(listOf("2.", "Sam Member", "42.5 km", "1.", "Ana Runner"), shown.subList(shown.indexOf("2."), shown.indexOf("2.") + 5))
        assertFalse("Ben Lifter" in shown) // completed, not in progress
        val board = page(detail(103), 2)
        board.findViewById<Spinner>(R.id.challenge_ranks).apply { dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)); onItemSelectedListener!!.onItemSelected(this, this, 2, 2) }
        settle()
        assertTrue("Nobody matches this ranking yet" in texts(board))
        assertTrue("No participants yet" in texts(page(detail(107), 2)))
        val ride = ChallengeRequester().getChallenge(106).toBlocking().value()
        offline()
        assertTrue("No network connection" in texts(page(open(ChallengeDetailActivity::class.java, ChallengeDetailActivity.EXTRA_CHALLENGE, ride), 2)))
    }

    @Test fun homeCardShowsJoinedChallengesAndPlaceholders() {
        val card = open(HomeActivity::class.java).findViewById<ViewGroup>(R.id.home_challenge_card)
        assertEquals(listOf("Run 100 km", "Winter plank"), texts(card).filter { it in NAMES })
        card.findViewById<View>(R.id.challenge_card_1).performClick()
        assertEquals(101L, started().getLongExtra(ChallengeDetailActivity.EXTRA_CHALLENGE_ID, 0))
        prefs().putLong(Prefs.USER_PRIMARY_CLUB_ID, 2).putLong(Prefs.USER_ID, 2).commit()
        assertTrue("Join a challenge and compete with others" in card())
        prefs().putBoolean(Prefs.USER_IS_COACH, true).putBoolean(Prefs.USER_IN_COACH_MODE, true).putLong(Prefs.COACH_SELECTED_CLIENT_USER_ID, 3).commit()
        assertTrue("This client has not joined any challenges" in card())
        prefs().putBoolean("club.feature.challenges", false).commit()
        assertFalse(open(HomeActivity::class.java).findViewById<View>(R.id.home_challenge_card).isShown)
        prefs().putBoolean("club.feature.challenges", true).putString(Prefs.API_BASE_URL, "http://127.0.0.1:1/").commit()
        assertTrue("No network connection" in card())
    }

    @Test fun challengeListJsonParsesSerializesAndMaps() {
        val body = ChallengeRequester().executeApiRequest(ChallengeListRequestGet(1, 1, 1, 25, "")).toBlocking().value()
        val models = LoganSquare.parseList(JSONObject(body).getJSONArray("result").toString(), ChallengeJsonModel::class.java)
        val run = ChallengeMapper.toChallenge(models.first { it.challengeId == 101L })
        assertEquals(listOf("Run 100 km in 30 days.", "km", "true", "4"), listOf(run.description, run.unit, run.joined.toString(), run.numberOfParticipants.toString()))
        assertTrue(ChallengeMapper.toChallenge(models.first { it.challengeId == 103L }).isProOnly)
        val json = LoganSquare.serialize(models.first())
        assertTrue("\"descr\":" in json && "\"challenge_id\":" in json)
        assertEquals(ChallengeMapper.toChallenge(models.first()), ChallengeMapper.toChallenge(LoganSquare.parse(json, ChallengeJsonModel::class.java)))
        val now = (System.currentTimeMillis() / 1000).toInt()
        val c = run.copy(goalValue = 0.0, progressValue = 5.0, progressPerc = 0, endTimestamp = 0)
        assertEquals(listOf(100, "", "5 km", true), listOf(c.getProgressPercent(), c.getProgressLabel(), c.formatProgress(), c.isActive()))
        val g = c.copy(goalValue = 10.0, progressPerc = 50, endTimestamp = now - 1)
        assertEquals(listOf(50, "50%", "5 / 10 km", false), listOf(g.getProgressPercent(), g.getProgressLabel(), g.formatProgress(), g.isActive()))
        assertTrue(c.copy(endTimestamp = now + 100).run { getRemainingTime() in 98..100 && isActive() })
    }

    companion object {
        val NAMES = listOf("Run 100 km", "Step streak", "Burn 5000 kcal", "Winter plank", "My 20 workouts", "Team 1000 km ride", "Spring yoga", "Run 50 km")
    }
}
