/*
 * Base screen. It keeps the most recently created or resumed activity in a static weak reference,
 * so helpers without a context can reach it. It adds toolbar up and cancel buttons that go through
 * the back dispatcher, and styles the system bars.
 */
package velrato.android.common.presentation.base

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import java.lang.ref.WeakReference

open class BaseActivity : AppCompatActivity() {

    /**
     * Both options get light bar icons where the API allows, plus a transparent navigation bar.
     * The first also draws content under a transparent status bar; the second keeps a white status
     * bar.
     */
    enum class SystemUiDisplayOptions {
        LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV,
        WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here and again in onResume, so returning to an earlier screen makes it current
        // again.
        current = WeakReference(this)
    }

    override fun onResume() {
        super.onResume()
        current = WeakReference(this)
    }

    /**
     * getIdentifier returns 0 when the platform lacks the dimen, which gives 0 here.
     */
    val statusBarHeight: Int
        get() {
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    /** Shows the up arrow in [toolbar]; with [finishOnClick] a tap on it closes the screen. */
    fun displayBackArrow(toolbar: Toolbar, finishOnClick: Boolean = true) {
        // Does nothing when no support action bar is set, because of the safe call.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // With finishOnClick false no listener is set here, so the caller handles taps.
        if (finishOnClick) toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    fun displayCancel(toolbar: Toolbar) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Uses appcompat's clear (X) icon instead of the up arrow.
        supportActionBar?.setHomeAsUpIndicator(androidx.appcompat.R.drawable.abc_ic_clear_material)
        toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    @Suppress("DEPRECATION")
    fun setSystemUI(option: SystemUiDisplayOptions) {
        // Translucent status must be off, and system bar backgrounds drawn, for statusBarColor to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // LAYOUT_HIDE_NAVIGATION lays content out behind the navigation bar;
        // applyNavigationBarInset can pad for it.
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        // The light status icon flag exists from API 23, and the light navigation icon flag from
        // API 26.
        if (Build.VERSION.SDK_INT >= 23) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        if (Build.VERSION.SDK_INT >= 26) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        when (option) {
            SystemUiDisplayOptions.LIGHT_TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV -> {
                // Content then starts under the status bar; statusBarHeight gives the space to
                // leave.
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.statusBarColor = Color.TRANSPARENT
            }
            SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV -> window.statusBarColor = Color.WHITE
        }
        window.navigationBarColor = Color.TRANSPARENT
        // This replaces all earlier systemUiVisibility flags instead of adding to them.
        window.decorView.systemUiVisibility = flags
    }

    companion object {
        /**
         * Weak, so a destroyed activity can be collected; currentActivity then throws until
         * another screen is created.
         */
        private var current: WeakReference<Activity>? = null

        /** The screen created or resumed last; injected helpers show their dialogs on it. */
        fun currentActivity(): Activity =
            current?.get() ?: throw IllegalStateException("No screen is shown")
    }
}
