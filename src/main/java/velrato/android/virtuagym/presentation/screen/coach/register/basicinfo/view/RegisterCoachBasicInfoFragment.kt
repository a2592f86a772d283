/*
 * Builds the first coach registration step in code: four text fields for first name, last name,
 * email and phone, and a Next button that dispatches through DispatchingOnClickListener. The
 * getters read the fields by position, and each error method sets a message on one field. The
 * nested presenter only holds a reference back to this fragment, set when the view is created.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.basicinfo.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Coach registration, step 1: name, email and phone (checked on "next", kind 22). */
class RegisterCoachBasicInfoFragment : Fragment() {

    val presenter = Presenter()
    private val fields = ArrayList<EditText>()

    class Presenter {
        lateinit var view: RegisterCoachBasicInfoFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter.view = this
        val context = inflater.context
        // Cleared because onCreateView runs again when the view is recreated; without this, new
        // fields would be appended after the old ones and the indices below would still point at
        // the old views.
        fields.clear()
        listOf(R.string.register_first_name, R.string.register_last_name, R.string.register_email, R.string.register_phone)
            .forEach { hint -> fields.add(EditText(context).apply { setHint(hint) }) }
        // The indices follow the hint order above: 0 is the first name, 1 the last name, 2 the
        // email and 3 the phone.
        fields[2].inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        fields[3].inputType = InputType.TYPE_CLASS_PHONE
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            fields.forEach { addView(it) }
            addView(Button(context).apply {
                setText(R.string.register_next)
                setOnClickListener(DispatchingOnClickListener(this@RegisterCoachBasicInfoFragment, 22))
            })
        }
    }

    /**
     * Valid only after onCreateView has filled fields; before that the list is empty and indexing
     * throws.
     */
    fun getFirstName() = fields[0].text.toString()
    fun getLastName() = fields[1].text.toString()
    fun getEmail() = fields[2].text.toString()
    fun getPhoneNumber() = fields[3].text.toString()
    fun showFirstNameError() { fields[0].error = getString(R.string.register_error_name) }
    fun showLastNameError() { fields[1].error = getString(R.string.register_error_name) }
    fun showEmailError() { fields[2].error = getString(R.string.register_error_email) }
    fun showPhoneNumberError() { fields[3].error = getString(R.string.register_error_phone) }
}
