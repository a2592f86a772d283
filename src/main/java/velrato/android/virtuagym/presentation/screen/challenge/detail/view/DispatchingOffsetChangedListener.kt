package velrato.android.virtuagym.presentation.screen.challenge.detail.view

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/**
 * Kind 0 (ChallengeDetailActivity): the toolbar title shows only once the header is collapsed, and
 * pull-to-refresh works only while it is fully expanded.
 */
class DispatchingOffsetChangedListener(val target: Any, val kind: Int) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // [kind] is not read. [target] must be a ChallengeDetailActivity, or the cast throws.
        val activity = target as ChallengeDetailActivity
        val range = appBarLayout.totalScrollRange
        // verticalOffset runs from 0 (expanded) to -totalScrollRange (collapsed). A header with
        // nothing to collapse keeps the title hidden.
        activity.findViewById<View>(R.id.toolbar_title)?.alpha = if (range > 0 && -verticalOffset >= range) 1f else 0f
        // Enabled only at offset 0, so pulling down while the header is collapsed scrolls instead
        // of refreshing.
        activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isEnabled = verticalOffset == 0
    }
}
