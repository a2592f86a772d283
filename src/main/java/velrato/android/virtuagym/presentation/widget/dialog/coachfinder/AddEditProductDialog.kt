/*
 * Shows the add or edit form for a product in an alert dialog. The form's name and price fields
 * are filled from the product passed in the arguments. The save and cancel buttons each get a
 * ProductDialogClickListener that holds this dialog and an int code. The product and inflated view
 * are stored in fields so those listeners can read them after the dialog is built.
 */
package velrato.android.virtuagym.presentation.widget.dialog.coachfinder

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import product.dialog.listeners.ProductDialogClickListener
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import java.io.Serializable

/** Adds or edits a coach product (name and optional price); the product comes in the arguments under "extra_product". */
class AddEditProductDialog : DialogFragment() {

    lateinit var dialogView: View
    lateinit var product: Product
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no arguments or no "extra_product" entry, the form starts from a blank product with
        // an empty name and a null price.
        product = arguments?.getSerializable("extra_product") as Product? ?: Product("", null)
        dialogView = View.inflate(requireContext(), R.layout.dialog_add_edit_product, null)
        dialogView.findViewById<android.widget.EditText>(R.id.input_product_name).setText(product.name)
        // A null price leaves the price field empty, and a price such as 4.5f is shown as "4.5".
        dialogView.findViewById<android.widget.EditText>(R.id.input_product_price).setText(product.price?.toString() ?: "")
        // Save and cancel use the same listener class and are told apart only by the code, 0 for
        // save and 1 for cancel.
        dialogView.findViewById<View>(R.id.product_save).setOnClickListener(ProductDialogClickListener(this, 0))
        dialogView.findViewById<View>(R.id.product_cancel).setOnClickListener(ProductDialogClickListener(this, 1))
        return AlertDialog.Builder(requireContext()).setView(dialogView).create()
    }

    class Product(var name: String, var price: Float?) : Serializable

    interface Listener {
        fun onProductSaved(product: Product)
    }
}
