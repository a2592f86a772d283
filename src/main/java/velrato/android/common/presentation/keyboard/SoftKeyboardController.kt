/*
 * Hides the soft keyboard for the window that owns the token, through the application context's
 * InputMethodManager.
 */
package velrato.android.common.presentation.keyboard

import android.content.Context
import android.os.IBinder
import android.view.inputmethod.InputMethodManager
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class SoftKeyboardController @Inject constructor() {
    fun hideKeyboard(token: IBinder) {
        val imm = VelratoAppBase.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 omits HIDE_IMPLICIT_ONLY, so a keyboard the user opened explicitly is hidden too.
        imm.hideSoftInputFromWindow(token, 0)
    }
}
