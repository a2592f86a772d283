/*
 * Image view whose drawing is clipped to a rounded rectangle with 8dp corners.
 */
package velrato.android.common.presentation.widget.image

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView

/** Image clipped to a rectangle with 8dp rounded corners. */
class RoundedCornersImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    init {
        // Corner radius in pixels, e.g. 24 at density 3.
        val radius = 8 * resources.displayMetrics.density
        outlineProvider = object : ViewOutlineProvider() {
            // Uses the view's current size each time the outline is requested.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
        // Without this, the outline only shapes shadows and does not clip the drawn image.
        clipToOutline = true
    }
}
