/*
 * A one-field bank account form. When the field loses focus, BankFormFocusListener is triggered
 * and Presenter.onFieldFocusLost checks the number. It posts AccountNumberErrorRunnable with 0 for
 * an empty or valid number and 1 otherwise. isValidIban performs the IBAN mod-97 check.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import bankform.listeners.AccountNumberErrorRunnable
import bankform.listeners.BankFormFocusListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The client's bank account field; the number is checked when the field loses focus. */
class CoachClientBankForm(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    var onFieldFocused: (() -> Unit)? = null
    val presenter = Presenter()
    /**
     * getOrPut stores found views, but a null result is not kept, so that id is searched again on
     * the next call.
     */
    private val cache = HashMap<Int, View?>()

    init {
        orientation = VERTICAL
        val field = TextInputEditText(context).apply { id = R.id.account_number }
        addView(TextInputLayout(context).apply { addView(field) })
        field.onFocusChangeListener = BankFormFocusListener(this, 0)
    }

    fun findCachedViewById(id: Int): View? = cache.getOrPut(id) { findViewById(id) }

    /**
     * Null text reads as an empty string.
     */
    fun getAccountNumber(): String = (findCachedViewById(R.id.account_number) as TextInputEditText).text?.toString() ?: ""

    inner class Presenter {
        /** An empty number is allowed; otherwise it must be a valid IBAN. */
        fun onFieldFocusLost() {
            val number = getAccountNumber()
            post(AccountNumberErrorRunnable(this@CoachClientBankForm, if (number.isEmpty() || isValidIban(number)) 0 else 1))
        }
    }

    companion object {
        fun isValidIban(input: String): Boolean {
            val iban = input.replace(" ", "").uppercase()
            // Spaces are removed and letters upper-cased first; then only 15 to 34 letters or
            // digits are accepted.
            if (iban.length !in 15..34 || !iban.all { it.isLetterOrDigit() }) return false
            // Moves the first four characters to the end and turns letters into two digits, A=10
            // through Z=35, so a leading GB82 ends up as 161182 at the end.
            val digits = (iban.substring(4) + iban.substring(0, 4)).map { if (it.isDigit()) "$it" else "${it - 'A' + 10}" }.joinToString("")
            // Valid only when the whole number mod 97 is 1.
            return digits.toBigInteger().mod(97.toBigInteger()) == java.math.BigInteger.ONE
        }
    }
}
