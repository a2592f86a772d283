/*
 * Switch whose thumb is tinted accent when checked and medium grey otherwise.
 */
package velrato.android.common.presentation.widget.switchcompat

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Switch whose thumb takes the brand (accent) color when on. */
class BrandAwareSwitch(context: Context, attrs: AttributeSet?) : SwitchCompat(context, attrs) {
    init {
        // The empty set matches every state and the first match wins, so it must stay last;
        // otherwise the thumb would always be tinted.
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        thumbTintList = ColorStateList(states, intArrayOf(ContextCompat.getColor(context, R.color.accent), ContextCompat.getColor(context, R.color.medium_grey)))
    }
}
