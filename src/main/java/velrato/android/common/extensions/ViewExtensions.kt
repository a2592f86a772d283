package velrato.android.common.extensions

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() = visible()

fun View.hide() = gone()

fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

/** Inflates [layout] with this group as parent; null when nothing could be inflated. */
fun ViewGroup.unwrap(@LayoutRes layout: Int, attachToRoot: Boolean): View? =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)

fun Drawable.tint(color: Int) {
    // mutate first so the tint does not spread to other views sharing this drawable's state.
    DrawableCompat.setTint(mutate(), color)
}

/** The navigation icon (the back arrow) is drawn white on top of the brand coloured toolbar. */
fun Toolbar.applyBackArrowWhiteBrandColor() {
    navigationIcon?.tint(Color.WHITE)
}

/** Keeps the list's first rows below the toolbar that overlays it, while still scrolling under it. */
fun RecyclerView.adjustForBrandAwareToolbar(toolbar: Toolbar) {
    clipToPadding = false
    // post waits for layout, because the toolbar's height is 0 until it has been measured.
    toolbar.post { setPadding(paddingLeft, toolbar.height, paddingRight, paddingBottom) }
}

fun View.applyStatusBarInset() {
    // The padding from inflation is captured once, so repeated inset passes add to it instead of
    // piling up.
    val top = paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.setPadding(v.paddingLeft, top + insets.getInsets(WindowInsetsCompat.Type.statusBars()).top, v.paddingRight, v.paddingBottom)
        insets
    }
}

fun View.applyNavigationBarInset() {
    // As above, with the bottom padding and the navigation bar inset.
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
        insets
    }
}

/** Shows the sheet in the fragment manager that owns [anchorOrRoot] (its fragment's or its activity's). */
fun BottomSheetDialogFragment.showBottomSheet(anchorOrRoot: View) {
    // The class's simple name is the tag, so two sheets of one class share a tag.
    show(FragmentManager.findFragmentManager(anchorOrRoot), javaClass.simpleName)
}
