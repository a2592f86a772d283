/*
 * Lists the stored check-in barcodes as tappable text rows under an add button, acting as
 * CheckInBarcodesPresenter's View. The add button opens CheckInCheckInBarcodeCreateActivity, and
 * the list reloads in onResume, so a barcode added there shows on return. Tapping a row records it
 * as the presenter's selected barcode before the click is dispatched.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.create.view.CheckInCheckInBarcodeCreateActivity
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodesPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The member's check-in barcodes; tapping one asks whether to remove it. */
class CheckInBarcodesActivity : FitnessBaseActivity(), CheckInBarcodesPresenter.View {

    val presenter = CheckInBarcodesPresenter(this)
    private lateinit var list: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val add = Button(this).apply {
            setText(R.string.checkin_barcode_add)
            setOnClickListener { startActivity(Intent(context, CheckInCheckInBarcodeCreateActivity::class.java)) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(add)
            addView(list)
        })
    }

    override fun onResume() {
        super.onResume()
        // Also runs on first start, so onCreate does not load the list separately.
        presenter.load()
    }

    override fun showBarcodes(barcodes: List<CheckInBarcodeGetInteractor.Barcode>) {
        // Clears the old rows first, so repeated loads do not stack duplicates.
        list.removeAllViews()
        barcodes.forEach { barcode ->
            list.addView(TextView(this).apply {
                text = "${barcode.name}\n${barcode.value}"
                // Padding is in pixels, not dp.
                setPadding(32, 24, 32, 24)
                setOnClickListener {
                    // Set before dispatching, so a later deleteSelected acts on this row's
                    // barcode.
                    presenter.selected = barcode
                    // The tapped row's view is passed on with this activity and 14.
                    DispatchingOnClickListener(this@CheckInBarcodesActivity, 14).onClick(it)
                }
            })
        }
    }
}
