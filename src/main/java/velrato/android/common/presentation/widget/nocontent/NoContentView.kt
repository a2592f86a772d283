/*
 * Vertical, centered layout holding one icon above one message, both built in code; each of the
 * two setters replaces the icon and the message together.
 */
package velrato.android.common.presentation.widget.nocontent

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** Centered icon and message shown in place of an empty or failed list. */
class NoContentView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    private val message = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // 16dp in pixels, e.g. 32 at density 2.
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(icon)
        addView(message)
    }

    /**
     * Makes the icon visible again, since setContent with a null icon may have hidden it.
     */
    fun setIconAndMessage(iconRes: Int, messageRes: Int) {
        icon.setImageResource(iconRes)
        icon.visibility = View.VISIBLE
        message.setText(messageRes)
    }

    /** A null icon hides the icon. */
    fun setContent(icon: Drawable?, messageRes: Int) {
        this.icon.setImageDrawable(icon)
        // GONE rather than INVISIBLE, so the icon takes no space and the message is centered on
        // its own.
        this.icon.visibility = if (icon == null) View.GONE else View.VISIBLE
        message.setText(messageRes)
    }
}
