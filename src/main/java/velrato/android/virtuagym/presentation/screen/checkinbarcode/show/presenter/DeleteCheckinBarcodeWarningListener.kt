/*
 * Handles the delete-barcode OK/Cancel dialog: OK deletes the presenter's selected barcode, and
 * either button then dismisses the dialog if one is given.
 */
package velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter

import android.app.Dialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog

class DeleteCheckinBarcodeWarningListener(val presenter: CheckInBarcodesPresenter) : OkCancelDialog.Listener {
    override fun onOkClicked(dialog: Dialog?) {
        presenter.deleteSelected()
        dialog?.dismiss()
    }

    override fun onCancelClicked(dialog: Dialog?) {
        dialog?.dismiss()
    }
}
