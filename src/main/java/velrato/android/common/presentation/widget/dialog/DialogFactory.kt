/*
 * Builds simple dialogs on whatever activity BaseActivity.currentActivity() returns at the moment
 * of each call, and resolves string resources through that same activity. Every method only
 * creates the dialog, so the caller still has to show it.
 */
package velrato.android.common.presentation.widget.dialog

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import javax.inject.Inject

/** Builds the app's standard dialogs on the screen shown now. */
class DialogFactory @Inject constructor() {

    /**
     * A getter rather than a stored value, so each use asks again for the current activity.
     */
    private val context get() = BaseActivity.currentActivity()

    fun createErrorDialog(msgRes: Int): Dialog = createMessageDialog(context.getString(msgRes))

    fun createMessageDialog(msgRes: Int): Dialog = createMessageDialog(context.getString(msgRes))

    fun createMessageDialog(message: String): Dialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    /**
     * Passing null leaves the title unset.
     */
    fun createPromptDialog(message: String): OkCancelDialog = OkCancelDialog(context, null, message)

    fun createPromptDialog(titleRes: Int, messageRes: Int): OkCancelDialog =
        OkCancelDialog(context, context.getString(titleRes), context.getString(messageRes))
}
