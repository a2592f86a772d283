/*
 * Number picker limited to 50–250 that does not wrap past either end.
 */
package velrato.android.common.presentation.widget.picker.height

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

/** Height picker in whole centimetres. */
class HeightMetricPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {
    init {
        minValue = 50
        maxValue = 250
        wrapSelectorWheel = false
    }

    var inputValue: Number
        get() = value
        set(v) {
            // Truncates fractions, e.g. 175.9 becomes 175.
            value = v.toInt()
        }
}
