/*
 * Builds the add-barcode form in code and serves as the View for CheckInBarcodeCreatePresenter.
 * From top to bottom the form holds a name field, a number field, an add button and the error
 * text. The button's click goes to DispatchingOnClickListener with this activity and 13.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter.CheckInBarcodeCreatePresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Adds a check-in barcode (a name and its number). */
class CheckInCheckInBarcodeCreateActivity : FitnessBaseActivity(), CheckInBarcodeCreatePresenter.View {

    /**
     * Created during field initialisation, before onCreate, so the presenter must not call the
     * view methods until onCreate has assigned the lateinit widgets.
     */
    val presenter = CheckInBarcodeCreatePresenter(this)
    private lateinit var name: EditText
    private lateinit var value: EditText
    private lateinit var error: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        name = EditText(this).apply { setHint(R.string.checkin_barcode_name) }
        value = EditText(this).apply { setHint(R.string.checkin_barcode_value) }
        error = TextView(this)
        val save = Button(this).apply {
            setText(R.string.checkin_barcode_add)
            setOnClickListener(DispatchingOnClickListener(this@CheckInCheckInBarcodeCreateActivity, 13))
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            listOf(name, value, save, error).forEach { addView(it) }
        })
    }

    /**
     * Returns the raw text; CheckInBarcodeCreateInteractor.createBarcode does the blank checks and
     * trimming.
     */
    override fun getBarcodeName() = name.text.toString()
    override fun getBarcodeValue() = value.text.toString()
    /**
     * A null message clears the error text.
     */
    override fun showError(message: String?) { error.text = message }
    override fun close() = finish()
}
