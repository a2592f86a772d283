package velrato.android.common.presentation

import android.app.Activity
import android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.junit.Assert.*
import org.junit.Test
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
import velrato.android.ui.activity.presentation.widget.video.activity.view.*
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.widget.coachselection.MyCoachSelectorView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

@RunWith(RobolectricTestRunner::class)
class PickerAndVideoTest {
    private val url = "http://127.0.0.1/demo.mp4"
    private val profile = buildActivity(UserProfileActivity::class.java).setup().get()

    private fun <T : DialogFragment> open(button: Int): T {
        profile.findViewById<View>(button).performClick()
        idleMainLooper()
        @Suppress("UNCHECKED_CAST")
        return profile.supportFragmentManager.fragments[0] as T
    }

    private fun ok(d: DialogFragment, id: Int): CharSequence {
        (d.dialog as AlertDialog).getButton(-1).performClick()
        idleMainLooper()
        return profile.findViewById<TextView>(id).text
    }

    @Test
    fun heightDialogTogglesCmAndInch() {
        val d = open<UserHeightDialogFragment>(R.id.profile_height)
        val v = d.dialogView
        val (cm, ft, inch) = listOf(R.id.cm_picker, R.id.feet_picker, R.id.inch_picker).map { v.findViewById<NumberPicker>(it) }
        val toggle = v.findViewById<View>(R.id.height_unit_button)
        val shown = { listOf(cm.isShown, v.findViewById<TextView>(R.id.height_unit_label).text, d.currentHeightInCm.value, d.currentHeightInInch.value) }
        cm.value = 180
        toggle.performClick()
        assertEquals(listOf(false, "ft / in", 180, 70, 5, 10), shown() + ft.value + inch.value)
        toggle.performClick() // inch pickers unchanged: 180 cm kept, not 177
        assertEquals(listOf(true, "cm", 180, 70), shown())
        toggle.performClick()
        ft.value = 6; inch.value = 0
        HeightPickerClickListener(d, 0).onClick(toggle)
        toggle.performClick()
        assertEquals(listOf(true, "cm", 182, 72, 182), shown() + cm.value)
        assertEquals("Height: 182 cm", ok(d, R.id.profile_height))
    }

    @Test
    fun weightDialogTogglesKgAndLbs() {
        VelratoAppBase.prefs.setLong(Prefs.USER_ID, 7)
        val d = open<UserWeightDialogFragment>(R.id.profile_weight)
        val v = d.dialogView
        val (kg, lbs) = listOf(R.id.kg_picker, R.id.lbs_picker).map { v.findViewById<IncrementPicker>(it) }
        kg.getChildAt(2).performClick() // +0.1
        v.findViewById<View>(R.id.weight_unit_button).performClick()
        assertEquals(listOf(false, true, "lbs", 7L, 7L, 15454), listOf(kg.isShown, lbs.isShown,
            v.findViewById<TextView>(R.id.weight_unit_label).text, d.currentWeightInKg.id, d.currentWeightInLbs.id, (lbs.inputValue * 100).toInt()))
        lbs.inputValue = 220.5f
        v.findViewById<View>(R.id.weight_unit_button).performClick()
        assertEquals("Weight: 100.0 kg", ok(d, R.id.profile_weight))
    }

    private fun show(view: View, video: HackedVideoView) {
        buildActivity(Activity::class.java).setup().get().setContentView(view)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
        shadowOf(video).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(video.holder) }
    }

    @Test
    fun activityVideoTapTogglesPlayAndPause() {
        val view = ActivityVideoView(profile, null).apply { videoUrl = url }
        val video = view.getChildAt(0) as HackedVideoView
        val (icon, loader) = view.getChildAt(1) to view.getChildAt(2)
        show(view, video)
        view.performClick()
        assertTrue(loader.isShown)
        idleMainLooper()
        assertTrue(view.presenter.isVideoPrepared && !view.presenter.isVideoLoading && video.isPlaying && video.mediaPlayer.isLooping)
        shadowOf(video.mediaPlayer).invokeInfoListener(MEDIA_INFO_VIDEO_RENDERING_START, 0)
        assertFalse(loader.isShown || icon.isShown)
        view.performClick()
        assertEquals(listOf(false, true, 4), listOf(video.isPlaying, icon.isShown, video.currentState))
    }

    @Test
    fun pendingSeekAndCoachSelectorVideoCompletion() {
        val selector = MyCoachSelectorView(profile, null)
        val video = selector.getChildAt(0) as HackedVideoView
        selector.playVideo(url)
        video.seekTo(1000)
        show(selector, video)
        idleMainLooper()
        assertEquals(listOf(true, 3, 1000), listOf(selector.isVideoPlaying, video.currentState, video.currentPosition))
        idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS)
        assertEquals(listOf(false, 5), listOf(selector.isVideoPlaying, video.currentState))
    }
}
