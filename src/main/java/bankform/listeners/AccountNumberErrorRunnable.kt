/*
 * Sets or clears the error on a bank form's account number field when run. Mode 0 clears it, and
 * any other mode shows the invalid-account-number text.
 */
package bankform.listeners

import com.google.android.material.textfield.TextInputEditText

import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class AccountNumberErrorRunnable(val form: CoachClientBankForm, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            // Setting error to null removes both the message and the error icon from the field.
            0 -> (form.findCachedViewById(R.id.account_number) as TextInputEditText).error = null
            else -> (form.findCachedViewById(R.id.account_number) as TextInputEditText).error = form.context.getString(R.string.account_number_invalid)
        }
    }
}
