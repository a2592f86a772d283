package velrato.android.virtuagym.presentation.screen.checkinbarcode.create.presenter

import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor.Barcode

class CheckInBarcodeCreateInteractor(private val store: CheckInBarcodeGetInteractor = CheckInBarcodeGetInteractor()) {

    /** Adds a barcode; throws with a readable message when a field is empty or the value is known. */
    fun createBarcode(name: String, value: String): Barcode {
        // Blank checks run on the raw input; whitespace-only counts as empty.
        require(name.isNotBlank()) { "Enter a name for the barcode" }
        require(value.isNotBlank()) { "Enter the barcode number" }
        val list = store.readBarcodes()
        // Stored values are trimmed on save, so " 123 " counts as a duplicate of "123".
        require(list.none { it.value == value.trim() }) { "This barcode is already added" }
        // Appends to the end of the stored list and returns the trimmed barcode.
        return Barcode(name.trim(), value.trim()).also { store.saveBarcodes(list + it) }
    }
}
