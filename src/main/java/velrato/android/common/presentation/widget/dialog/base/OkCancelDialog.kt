/*
 * AlertDialog with OK and Cancel buttons whose clicks go to an optional listener; when no listener
 * is set, this code dismisses the dialog itself.
 */
package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Prompt with OK and Cancel; without a [listener] both buttons just close it. */
class OkCancelDialog(context: Context, title: String?, message: String) : AlertDialog(context) {

    interface Listener {
        fun onOkClicked(dialog: Dialog?)
        fun onCancelClicked(dialog: Dialog?)
    }

    /**
     * Read when a button is clicked, so it may be assigned after construction.
     */
    var listener: Listener? = null

    init {
        if (title != null) setTitle(title)
        setMessage(message)
        // The Elvis branch runs only when listener is null, because the listener call otherwise
        // returns Unit, which is non-null.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok)) { _, _ ->
            listener?.onOkClicked(this) ?: dismiss()
        }
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel)) { _, _ ->
            listener?.onCancelClicked(this) ?: dismiss()
        }
    }
}
