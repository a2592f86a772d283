/*
 * Links the create-barcode screen's View to a CheckInBarcodeCreateInteractor; onBarcodeCreated
 * only closes the screen and ignores which barcode was made.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter

import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor

class CheckInBarcodeCreatePresenter(val view: View) {

    val checkInBarcodeCreateInteractor = CheckInBarcodeCreateInteractor()

    fun onBarcodeCreated(barcode: CheckInBarcodeGetInteractor.Barcode) = view.close()

    /**
     * Implemented by CheckInCheckInBarcodeCreateActivity.
     */
    interface View {
        fun getBarcodeName(): String
        fun getBarcodeValue(): String
        fun showError(message: String?)
        fun close()
    }
}
