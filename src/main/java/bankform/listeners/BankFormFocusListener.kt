/*
 * Forwards focus changes on bank form fields. Gaining focus calls the form's optional
 * onFieldFocused callback in every mode, while losing focus reaches the presenter only in mode 0.
 */
package bankform.listeners

import android.view.View

import velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank.CoachClientBankForm

class BankFormFocusListener(val form: CoachClientBankForm, val mode: Int) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View, hasFocus: Boolean) {
    when (mode) {
      0 ->
        if (hasFocus) {
          form.onFieldFocused?.invoke()
        } else {
          form.presenter.onFieldFocusLost()
        }
      else -> {
        if (hasFocus) {
          form.onFieldFocused?.invoke()
        }
      }
    }
  }
}
