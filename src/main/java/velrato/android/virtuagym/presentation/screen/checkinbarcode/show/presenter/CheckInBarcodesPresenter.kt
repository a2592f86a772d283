/*
 * Shows the stored barcodes in the view and deletes the one held in selected, through
 * CheckInBarcodeGetInteractor.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import velrato.android.common.presentation.widget.dialog.DialogFactory

class CheckInBarcodesPresenter(val view: View) {

    val dialogFactory = DialogFactory()
    val interactor = CheckInBarcodeGetInteractor()

    /** The barcode the delete prompt is about. */
    var selected: CheckInBarcodeGetInteractor.Barcode? = null

    fun load() = view.showBarcodes(interactor.readBarcodes())

    /**
     * Does nothing while selected is null. Otherwise it drops every equal entry (same name and
     * value), clears selected and reloads the view.
     */
    fun deleteSelected() {
        val barcode = selected ?: return
        interactor.saveBarcodes(interactor.readBarcodes().filter { it != barcode })
        selected = null
        load()
    }

    interface View {
        fun showBarcodes(barcodes: List<CheckInBarcodeGetInteractor.Barcode>)
    }
}
