package velrato.android.common.extensions

import android.app.Activity
import android.view.View
import android.view.ViewGroup

object UIExtensionsUtils {

    /** Height of the system navigation bar in px, 0 when the device has none. */
    fun getNavigationBarHeight(activity: Activity): Int {
        val res = activity.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimension does not exist, so that case yields 0 instead
        // of a lookup that would throw.
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    fun show(view: View) = view.show()

    fun hide(view: View) = view.hide()

    fun inflate(parent: ViewGroup, layout: Int, attach: Boolean): View = parent.inflate(layout, attach)
}
