/*
 * Horizontal row of a minus button, the value text and a plus button; each click moves inputValue
 * by step, and the setter clamps the value and reformats the text.
 */
package velrato.android.common.presentation.widget.picker

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Locale

/** A value with minus and plus buttons that change it by [step], never below [minValue]. */
class IncrementPicker(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var step = 0.1f
    /**
     * Changing this later does not re-clamp the value already held.
     */
    var minValue = 0f
    private val valueText = TextView(context).apply { gravity = Gravity.CENTER; textSize = 24f }

    var inputValue: Float = 0f
        set(value) {
            // Clamps at the floor, e.g. 0.0 − 0.1 = −0.1 becomes 0.0.
            field = maxOf(value, minValue)
            // One decimal place, so float drift from repeated 0.1 steps does not show.
            valueText.text = String.format(Locale.getDefault(), "%.1f", field)
        }

    init {
        gravity = Gravity.CENTER
        addView(Button(context).apply { text = "−"; setOnClickListener { inputValue -= step } })
        addView(valueText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(Button(context).apply { text = "+"; setOnClickListener { inputValue += step } })
        // Runs the setter so the text shows 0.0 from the start; the property initializer alone
        // does not.
        inputValue = 0f
    }
}
