/*
 * Handles the add or edit product dialog buttons. Mode 0 validates and saves, and any other mode
 * just dismisses. Saving needs a non-empty name. It writes the name and price into the dialog's
 * product, notifies the optional listener and then dismisses. An empty price field sets the price
 * to null.
 */
package product.dialog.listeners

import android.view.View
import android.widget.EditText

import velrato.android.virtuagym.presentation.widget.dialog.coachfinder.AddEditProductDialog
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

import kotlin.math.roundToInt

class ProductDialogClickListener(val dialog: AddEditProductDialog, val mode: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      0 -> {
        val name = dialog.dialogView.findViewById<EditText>(R.id.input_product_name).text.toString()
        if (name.isNotEmpty()) {
          // The name is written before the price is checked, so a rejected price still leaves the
          // new name on the product.
          dialog.product.name = name
          val priceField = dialog.dialogView.findViewById<EditText>(R.id.input_product_price)
          val priceText = priceField.text.toString()
          if (priceText.isNotEmpty()) {
            // A price that is no number, such as a lone "." or "1,5", shows a field error and
            // keeps the dialog open.
            val price = priceText.toFloatOrNull()
            if (price == null) {
              priceField.error = dialog.getString(R.string.price_invalid)
              return
            }
            // Rounded to two decimals
            dialog.product.price = (price * 100).roundToInt() / 100f
          } else {
            dialog.product.price = null
          }
          dialog.listener?.onProductSaved(dialog.product)
          dialog.dismiss()
        } else {
          dialog.dialogView.findViewById<EditText>(R.id.input_product_name).error = dialog.getString(R.string.field_mandatory)
        }
      }
      else -> dialog.dismiss()
    }
  }
}
