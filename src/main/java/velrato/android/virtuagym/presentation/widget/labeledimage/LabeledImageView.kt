/*
 * Stacks an icon, a value text and a label text vertically in one layout. Callers fill the three
 * children through the setters or remove the whole block from the layout with hide.
 */
package velrato.android.virtuagym.presentation.widget.labeledimage

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/** An icon with a value and a label under it. */
class LabeledImageView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val value = TextView(context)
    private val label = TextView(context)

    init {
        // The order of the addView calls sets the stacking order: icon on top, then value, then
        // label.
        orientation = VERTICAL
        addView(icon)
        addView(value)
        addView(label)
    }

    fun setValue(text: String) {
        value.text = text
    }

    fun setLabel(text: String) {
        label.text = text
    }

    fun setIcon(resId: Int) = icon.setImageResource(resId)

    fun hide() {
        // GONE also frees the space the view took up in its parent, unlike INVISIBLE.
        visibility = GONE
    }
}
