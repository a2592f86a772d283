/*
 * Builds a screen with a close button over a WebView that loads the "extra_url" argument. The
 * close click goes to the shared dispatcher with closeAction, which subclasses change;
 * ClubFlexibleSchedule uses 13, while this class uses 14.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

/** The club's schedule web page (argument "extra_url"); the close button leaves the screen. */
open class ClubWebSchedule : Fragment() {

    // The close button's HomeCommunityClickDispatcher action.
    protected open val closeAction = 14

    /**
     * A new layout, button and WebView are built on every view creation; no layout resource is
     * used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "Close"
                // closeAction is read here, after construction, so a subclass's overriding
                // property has already been initialized. Reading it during the base constructor
                // would see the subclass backing field still at 0.
                setOnClickListener(HomeCommunityClickDispatcher(this@ClubWebSchedule, closeAction))
            })
            // With no arguments or no "extra_url", the WebView is added but loads nothing.
            addView(WebView(context).apply { arguments?.getString("extra_url")?.let { loadUrl(it) } })
        }
    }
}
