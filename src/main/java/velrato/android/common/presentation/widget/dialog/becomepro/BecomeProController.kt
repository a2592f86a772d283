package velrato.android.common.presentation.widget.dialog.becomepro

import androidx.appcompat.app.AlertDialog
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** Tells a non-pro user that a feature needs Pro and offers to open the Pro purchase. */
class BecomeProController @Inject constructor() {

    /** [translation] is the key the Pro screen uses to explain which feature asked for it. */
    enum class BecomeProMessageType(val translation: String, val messageRes: Int) {
        /**
         * The key and the message resource must describe the same feature.
         */
        CHALLENGE_JOIN("challenge_join", R.string.ui_become_pro_challenge_join),
    }

    interface Listener {
        fun onBecomeProClicked(messageType: BecomeProMessageType)
    }

    /**
     * Needs a current activity and shows the dialog at once. Only the positive button reaches the
     * listener; cancel just closes the dialog.
     */
    fun show(type: BecomeProMessageType, listener: Listener) {
        AlertDialog.Builder(BaseActivity.currentActivity())
            .setTitle(R.string.ui_become_pro_title)
            .setMessage(type.messageRes)
            .setPositiveButton(R.string.ui_become_pro_button) { _, _ -> listener.onBecomeProClicked(type) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
