/*
 * Text view that always uses the accent color.
 */
package velrato.android.common.presentation.widget.text

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Text in the brand (accent) color. */
class BrandAwareTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        // Runs after the superclass has read attrs, so it overrides any textColor given in XML.
        setTextColor(ContextCompat.getColor(context, R.color.accent))
    }
}
