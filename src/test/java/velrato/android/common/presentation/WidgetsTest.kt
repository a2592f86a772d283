/*
 * Drives shared UI pieces under Robolectric and a Compose test rule, and checks what they show and
 * which callbacks they fire. The height and weight tests open dialogs from a UserProfileActivity
 * that is built once per test instance. They move the dialog pickers, toggle units and read the
 * saved value back from the profile screen. The video test plays an activity video and a coach
 * intro video through ShadowMediaPlayer, registering media info for each source and firing
 * surfaceCreated by hand. The Compose tests append every callback to the shared calls list, so the
 * final assertion checks both which callbacks ran and their order.
 */
package velrato.android.common.presentation

import android.content.ContentValues
import android.content.Intent
import android.graphics.*
import android.media.MediaPlayer
import android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
import android.view.View
import android.view.ViewGroup
import android.widget.*
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo.Companion.Indeterminate
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import app.video.listeners.VideoPreparedListener
import com.google.accompanist.pager.*
import kotlinx.coroutines.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import picker.listeners.HeightPickerClickListener
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.presentation.dialog.*
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.compose.components.*
import velrato.android.compose.extensions.*
import velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity as History
import velrato.android.ui.activity.presentation.widget.video.activity.view.*
import velrato.android.virtuagym.presentation.screen.coachfinder.coachdetail.view.CoachDetailActivity
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import velrato.standin.StandInServer
import java.util.concurrent.TimeUnit.MILLISECONDS

@RunWith(RobolectricTestRunner::class)
class WidgetsTest {
    /**
     * Compose rule hosting a bare ComponentActivity; components() and extensions() set their
     * content on it, and extensions() also moves its lifecycle.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Every callback under test appends a label here, and tests compare the whole list at the end,
     * so a missing, extra or reordered call fails.
     */
    private val calls = mutableListOf<String>()
    private val url = "http://127.0.0.1/v.mp4"
    /**
     * Built through create, start and resume when the test instance is created, so each test gets
     * its own profile screen for dialog() and ok() to work on.
     */
    private val profile = buildActivity(UserProfileActivity::class.java).setup().get()
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text
    /**
     * Idles the main looper after the click, so posted work such as showing or dismissing a dialog
     * has run before the next assertion.
     */
    private fun click(v: View) = v.performClick().also { idleMainLooper() }

    /**
     * Returns the first fragment in the support fragment manager, which only works while the
     * dialog opened by the clicked row is the sole attached fragment.
     */
    private fun dialog(button: Int): Any {
        click(profile.findViewById(button))
        return profile.supportFragmentManager.fragments[0]
    }

    /**
     * Presses button -1, which AlertDialog uses for the positive button, then reads the TextView
     * from the whole profile window so the saved value can be checked after the dialog closes.
     */
    private fun ok(d: DialogFragment, id: Int): CharSequence {
        click((d.dialog as AlertDialog).getButton(-1))
        return text(profile.window.decorView, id)
    }

    @Test
    fun heightDialog() {
        val d = dialog(R.id.profile_height) as UserHeightDialogFragment
        val v = d.dialogView
        val (cm, ft, inch) = listOf(R.id.cm_picker, R.id.feet_picker, R.id.inch_picker).map { v.findViewById<NumberPicker>(it) }
        val toggle = v.findViewById<View>(R.id.height_unit_button)
        // Snapshot of the dialog: whether the cm picker is visible, the unit label, and the height
        // the dialog holds in cm and in whole inches.
        val shown = { listOf(cm.isShown, text(v, R.id.height_unit_label), d.currentHeightInCm.value, d.currentHeightInInch.value) }
        // Worked case: 180 cm is 70.87 inches, held as 70 whole inches, which the pickers show as
        // 5 ft 10 in (5 × 12 + 10 = 70).
        cm.value = 180
        click(toggle)
        assertEquals(listOf(false, "ft / in", 180, 70, 5, 10), shown() + ft.value + inch.value)
        click(toggle) // inch pickers unchanged: 180 cm kept, not 177
        assertEquals(listOf(true, "cm", 180, 70), shown())
        click(toggle)
        // 6 ft 0 in is 72 inches, and 72 × 2.54 = 182.88, which the dialog holds as 182 cm after
        // switching back, as asserted below.
        ft.value = 6
        inch.value = 0
        HeightPickerClickListener(d, 0).onClick(toggle)
        click(toggle)
        assertEquals(listOf(true, "cm", 182, 72, 182), shown() + cm.value)
        // Confirming writes the cm value to the profile row, formatted as "Height: 182 cm".
        assertEquals("Height: 182 cm", ok(d, R.id.profile_height))
    }

    @Test
    fun weightDialog() {
        // The user id set here comes back as the id of the lbs weight the dialog builds, which the
        // assertion below checks as 7.
        VelratoAppBase.prefs.setLong(Prefs.USER_ID, 7)
        val d = dialog(R.id.profile_weight) as UserWeightDialogFragment
        val (kg, lbs) = listOf(R.id.kg_picker, R.id.lbs_picker).map { d.dialogView.findViewById<IncrementPicker>(it) }
        click(kg.getChildAt(2)) // +0.1
        click(d.dialogView.findViewById(R.id.weight_unit_button))
        // The lbs value is scaled by 100 and truncated to an int, so 15454 stands for 154.54 lbs.
        assertEquals(listOf(false, "lbs", 7L, 15454), listOf(kg.isShown, text(d.dialogView, R.id.weight_unit_label),
            d.currentWeightInLbs.id, (lbs.inputValue * 100).toInt()))
        // 220.5 lbs is about 100 kg, which the profile row shows with one decimal after switching
        // back and confirming.
        lbs.inputValue = 220.5f
        click(d.dialogView.findViewById(R.id.weight_unit_button))
        assertEquals("Weight: 100.0 kg", ok(d, R.id.profile_weight))
    }

    /**
     * Registers the source with a 3000 ms duration and no preparation delay. It then calls
     * surfaceCreated on each callback of the view's shadow surface holder, iterating a copy made
     * by toList, so the video view can attach its player.
     */
    private fun show(video: HackedVideoView, source: String) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), ShadowMediaPlayer.MediaInfo(3000, 0))
        shadowOf(video).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(video.holder) }
    }

    @Test
    fun videoViews() {
        // insert returns the new row id, which the history screen receives as its definition id.
        val squat = VelratoAppBase.getDatabaseHelper().writableDatabase.insert("activity_definition", null,
            ContentValues().apply { put("name", "Squat"); put("video_url", url) })
        val history = buildActivity(History::class.java, Intent().putExtra(History.EXTRA_DEFINITION_ID, squat)).setup().get()
        // The video widget is the first child of the results list's parent, and its own children
        // are the video, the play icon and the loading indicator, in that order.
        val view = (history.results.parent as ViewGroup).getChildAt(0) as ActivityVideoView
        val video = view.getChildAt(0) as HackedVideoView
        val (icon, loader) = view.getChildAt(1) to view.getChildAt(2)
        show(video, url)
        // Clicked without idling, so the loader check sees the state before preparation has run.
        view.performClick()
        assertTrue(loader.isShown)
        // Idling lets the zero-delay preparation finish, after which the player plays and loops.
        idleMainLooper()
        assertTrue(view.presenter.isVideoPrepared && !view.presenter.isVideoLoading && video.isPlaying && video.mediaPlayer.isLooping)
        // The rendering-start info event is what hides both the loader and the play icon.
        shadowOf(video.mediaPlayer).invokeInfoListener(MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertFalse(loader.isShown || icon.isShown)
        // A second click pauses playback and brings the play icon back.
        click(view)
        assertEquals(listOf(false, true, 4), listOf(video.isPlaying, icon.isShown, video.currentState))

        // The coach screen loads its data from this server. The loop below polls up to 100 times,
        // sleeping 20 ms and idling each time, so it waits at most about two seconds for the
        // selector to show. The server is stopped once the selector has loaded.
        val server = StandInServer.start()
        VelratoAppBase.prefs.apply { setString(Prefs.API_BASE_URL, server.baseUrl); setLong(Prefs.USER_ID, 1) }
        val coach = buildActivity(CoachDetailActivity::class.java, Intent().putExtra(CoachDetailActivity.EXTRA_COACH_ID, 7L)).setup().get()
        val selector = coach.findViewById<MyCoachSelectorView>(R.id.coach_intro_video)
        repeat(100) { if (!selector.isShown) { Thread.sleep(20); idleMainLooper() } }
        server.stop()
        val intro = selector.getChildAt(0) as HackedVideoView
        // Seeks before the surface exists; the assertion after show() expects playback to be
        // running at 1000 ms, so the view keeps this position until it is ready.
        intro.seekTo(1000)
        show(intro, "https://platform.example.com/media/coach-7-intro.mp4")
        idleMainLooper()
        assertEquals(listOf(true, 3, 1000), listOf(selector.isVideoPlaying, intro.currentState, intro.currentPosition))
        // Advancing the main looper clock by the 3000 ms duration registered in show() lets
        // playback finish, so the selector no longer reports playing.
        idleMainLooper(3000, MILLISECONDS)
        assertEquals(listOf(false, 5), listOf(selector.isVideoPlaying, intro.currentState))
        // A video with a known size starts only once the surface has taken that size.
        intro.targetState = 3
        // Calls the listener directly with an anonymous MediaPlayer that only reports a 320 by 240
        // size and a duration of -1. The target state 3 set above is reached only after
        // surfaceChanged reports the same size.
        VideoPreparedListener(1, intro).onPrepared(object : MediaPlayer() {
            override fun getVideoWidth() = 320
            override fun getVideoHeight() = 240
            override fun getDuration() = -1
        })
        assertEquals(2, intro.currentState)
        intro.surfaceChanged(intro.holder, 0, 320, 240)
        assertEquals(3, intro.currentState)
    }

    private fun node(text: String) = rule.onNodeWithText(text)
    private fun described(text: String) = rule.onAllNodesWithContentDescription(text)

    @Test
    fun components() {
        // Shared state for the first field: its onValueChange writes back here and the
        // trailing-icon callback reads it. The recorded "clear" therefore shows the field was
        // already emptied when that callback ran.
        val value = mutableStateOf(TextFieldValue("100"))
        // A factory, so each of the other two fields gets its own empty state.
        val empty = { mutableStateOf(TextFieldValue()) }
        rule.setContent {
            Column {
                // Uppercase turns the title into "REMOVE ITEM". The bar with a null navigation
                // icon has no top-left action, which is why only two are counted below. The bar
                // with only a subtitle does not show it ("lost" is absent).
                CustomTopAppBar(R.string.remove_item, "sub", uppercase = true) { calls += "nav" }
                CustomTopAppBar(R.string.today, navigationIconResId = null, centerAligned = true) {}
                CustomTopAppBar(subtitle = "lost") {}
                // Only the enabled empty state fires its callback, so clicking "Personal" later
                // records nothing.
                EmptyStateView(R.string.other, enabled = true) { calls += "empty" }
                EmptyStateView(R.string.personal) { calls += "disabled" }
                RoundedBackgroundEditText(inputValue = value, label = "kg", imeAction = ImeAction.Done,
                    onTrailingIconClick = { calls += "clear" + value.value.text }, onImeAction = { calls += "ime" }) { value.value = it }
                // With isError the "lbs" label is not shown and an error_state node appears; the
                // isLoading field supplies the indeterminate progress bar found below.
                RoundedBackgroundEditText(inputValue = empty(), label = "lbs", isError = true) {}
                RoundedBackgroundEditText(inputValue = empty(), isLoading = true) {}
            }
            BrandAwareAlertDialog(R.string.remove_item, { calls += "ok" }, { Text("body") },
                onLeftButtonClicked = { calls += "left" }, onDismissRequest = { calls += "dismiss" })
            // This dialog hides its left button and renames the right one, so exactly one "Cancel"
            // exists and "OK" belongs to the first dialog.
            BrandAwareAlertDialog(null, {}, { Text("no left") }, rightButtonTextResId = R.string.tomorrow, hideLeftButton = true)
        }
        listOf("REMOVE ITEM", "sub", "Today", "kg", "Remove item", "Tomorrow").forEach { node(it).assertExists() }
        listOf("lost", "lbs").forEach { node(it).assertDoesNotExist() }
        rule.onNode(hasProgressBarRangeInfo(Indeterminate)).assertExists()
        described("error_state").assertCountEquals(1)
        // Index 0 is the first bar, whose callback records "nav".
        described("top_left_action").assertCountEquals(2)[0].performClick()
        listOf("Other", "Personal", "OK").forEach { node(it).performClick() }
        described("labeled_edit_text")[0].performImeAction()
        // Only the first field has text, and it is the only one with a remove_button; clicking it
        // records "clear" with nothing after it.
        described("remove_button").assertCountEquals(1)[0].performClick()
        // Cancel runs the left callback and then the dismiss callback, and the dialog body is gone
        // afterwards.
        rule.onAllNodesWithText("Cancel").assertCountEquals(1)[0].performClick()
        node("body").assertDoesNotExist()
        assertEquals(listOf("nav", "empty", "ok", "ime", "clear", "left", "dismiss"), calls)
    }

    @Test
    fun extensions() {
        // Created outside composition so runOnIdle blocks can scroll it directly.
        val list = LazyListState()
        lateinit var scope: CoroutineScope
        lateinit var pager: PagerState
        rule.setContent {
            scope = rememberCoroutineScope()
            pager = rememberPagerState()
            Column(Modifier.cardShadow().roundedCorners()) {
                // Clicks within 1000 ms of an accepted click are dropped. Of the two quick clicks
                // only one records, and the click after the sleep records again, which gives two
                // "click" entries.
                Text("guard", Modifier.clickableWithClickGuard(1000) { calls += "click" })
                // Records the event name; moving the activity to STARTED at the end pauses it,
                // which adds "ON_PAUSE" last.
                OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) { calls += it.name }
                // By the order of calls, "bottom" fires only after scrolling to item 43, not after
                // 42.
                list.OnScrollToBottom(3) { calls += "bottom" }
                // A 100 dp viewport of 20 dp items shows five of the 50 at a time.
                LazyColumn(Modifier.size(100.dp), list, reverseLayout = true) { items(50) { Text("$it", Modifier.size(20.dp)) } }
                HorizontalPager(3, Modifier.size(20.dp), pager) { Text("page $it") }
                Text("current ${pager.currentPage}")
            }
        }
        node("guard").performClick().performClick()
        Thread.sleep(1000)
        node("guard").performClick()
        // Draws the whole window into an ARGB_8888 bitmap, so the cardShadow and roundedCorners
        // modifiers run their drawing code.
        rule.runOnIdle { rule.activity.window.decorView.run { draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))) } }
        // Each index is recorded before its scroll is launched, which keeps "42" and "43" ahead of
        // "bottom".
        for (i in 42..43) rule.runOnIdle { calls += "$i"; scope.launch { list.scrollToItem(i) } }
        // Going back from page 0 leaves the pager on page 0.
        rule.runOnIdle { pager.goOnePageBack(scope) }
        node("current 0").assertExists()
        // Three steps forward from page 0 stop at page 2, the last of the three pages.
        repeat(3) { rule.runOnIdle { pager.goOnePageForward(scope) } }
        node("current 2").assertExists()
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        assertEquals(listOf("click", "click", "42", "43", "bottom", "ON_PAUSE"), calls)
    }
}
