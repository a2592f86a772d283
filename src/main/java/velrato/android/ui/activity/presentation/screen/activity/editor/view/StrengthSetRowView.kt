/*
 * A text row that shows one set of a strength activity as its one-based number, reps and weight;
 * the text is rebuilt whenever strengthSet is assigned, and taps are handed to
 * DispatchingOnClickListener.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener

/** One set (reps x weight) of a strength activity; a tap reports the set to [listener]. */
class StrengthSetRowView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    class StrengthSet(val index: Int, val reps: Int, val weight: Float)

    interface Listener {
        fun onStrengthSetClicked(strengthSet: StrengthSet)
    }

    var listener: Listener? = null

    /**
     * Setting it rewrites the text: index 0, 10 reps and weight 20f read "1.  10 x 20.0".
     */
    var strengthSet: StrengthSet = StrengthSet(0, 0, 0f)
        set(value) {
            field = value
            text = "${value.index + 1}.  ${value.reps} x ${value.weight}"
        }

    init {
        setOnClickListener(DispatchingOnClickListener(this, 1))
    }
}
