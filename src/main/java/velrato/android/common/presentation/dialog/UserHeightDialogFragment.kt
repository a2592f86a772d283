package velrato.android.common.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import picker.listeners.HeightPickerClickListener
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.presentation.widget.picker.height.HeightMetricPicker
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Asks for the user's height in cm or in feet + inches; the unit button switches between them. */
class UserHeightDialogFragment : DialogFragment() {

    interface Listener {
        fun onHeightSelected(height: Height)
    }

    var listener: Listener? = null
    var currentHeightUnit = HeightUnit.CM
    var currentHeightInCm = Height(170, HeightUnit.CM)
    var currentHeightInInch = Height(67, HeightUnit.INCH)
    lateinit var dialogView: View
    private lateinit var feetPicker: NumberPicker
    private lateinit var inchPicker: NumberPicker
    private lateinit var inchRow: View
    private lateinit var unitButton: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        feetPicker = NumberPicker(context).apply { minValue = 1; maxValue = 8 }
        inchPicker = NumberPicker(context).apply { minValue = 0; maxValue = 11 }
        inchRow = LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(feetPicker)
            addView(inchPicker)
        }
        unitButton = Button(context).apply { setOnClickListener(HeightPickerClickListener(this@UserHeightDialogFragment, 1)) }
        dialogView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(HeightMetricPicker(context, null).apply { id = R.id.cm_picker })
            addView(inchRow)
            addView(unitButton)
        }
        updatePickerViews()
        updateUnitViews()
        return AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onHeightSelected(selectedHeight()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun getInchPickerValue(): Int = feetPicker.value * 12 + inchPicker.value

    fun updatePickerViews() {
        dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue = currentHeightInCm.value
        feetPicker.value = currentHeightInInch.value / 12
        inchPicker.value = currentHeightInInch.value % 12
    }

    fun updateUnitViews() {
        val metric = currentHeightUnit == HeightUnit.CM
        dialogView.findViewById<View>(R.id.cm_picker).visibility = if (metric) View.VISIBLE else View.GONE
        inchRow.visibility = if (metric) View.GONE else View.VISIBLE
        unitButton.text = if (metric) "cm" else "ft / in"
    }

    private fun selectedHeight() =
        if (currentHeightUnit == HeightUnit.CM) {
            Height(dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue.toInt(), HeightUnit.CM)
        } else {
            Height(getInchPickerValue(), HeightUnit.INCH)
        }
}
