/*
 * Dialog that shows an indeterminate spinner beside a message taken from a string resource, laid
 * out in a padded horizontal row built in code.
 */
package velrato.android.common.presentation.widget.dialog.loading

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** Spinner with a message; [color] tints the spinner. */
class LoadingDialog(context: Context, messageRes: Int) : Dialog(context) {
    private val progressBar = ProgressBar(context).apply { isIndeterminate = true }

    /**
     * The initial 0 is never applied, because a property initializer skips the setter; the spinner
     * keeps its theme tint until color is assigned.
     */
    var color: Int = 0
        set(value) {
            field = value
            progressBar.indeterminateTintList = ColorStateList.valueOf(value)
        }

    init {
        // 24dp in pixels, e.g. 48 at density 2; the same value is reused as the left gap between
        // the spinner and the text.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(progressBar)
            addView(TextView(context).apply {
                setText(messageRes)
                setPadding(padding, 0, 0, 0)
            })
        })
    }
}
