/*
 * Keeps the height in both units in fields. Callers may set these fields before the dialog is
 * shown. onCreateDialog inflates the view, sets the feet and inch ranges, wires the unit button,
 * and fills the pickers before showing the current unit's views. OK builds a Height from the
 * visible unit's pickers only and gives it to the listener. No conversion happens between the
 * units.
 */
package velrato.android.common.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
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

    /**
     * A listener set directly wins; onAttach falls back to the host context only when none is set.
     */
    var listener: Listener? = null
    var currentHeightUnit = HeightUnit.CM
    /**
     * 170 cm and 67 in are about the same height (170 / 2.54 ≈ 66.9).
     */
    var currentHeightInCm = Height(170, HeightUnit.CM)
    var currentHeightInInch = Height(67, HeightUnit.INCH)
    lateinit var dialogView: View
    /**
     * Each access looks the view up again, and works only after onCreateDialog has set dialogView;
     * earlier access throws UninitializedPropertyAccessException.
     */
    private val feetPicker get() = dialogView.findViewById<NumberPicker>(R.id.feet_picker)
    private val inchPicker get() = dialogView.findViewById<NumberPicker>(R.id.inch_picker)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) listener = context as? Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialogView = layoutInflater.inflate(R.layout.dialog_user_height, null)
        // Feet run 1 to 8. The inch picker keeps NumberPicker's default minimum of 0 and goes up
        // to 11, so each foot has twelve steps.
        feetPicker.minValue = 1
        feetPicker.maxValue = 8
        inchPicker.maxValue = 11
        // The listener is built with this fragment and 1.
        dialogView.findViewById<View>(R.id.height_unit_button).setOnClickListener(HeightPickerClickListener(this, 1))
        // Values go into the pickers before the unit views switch, and both happen before the
        // dialog is built.
        updatePickerViews()
        updateUnitViews()
        return AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onHeightSelected(selectedHeight()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Total inches, for example 5 ft 7 in gives 5 * 12 + 7 = 67.
     */
    fun getInchPickerValue(): Int = feetPicker.value * 12 + inchPicker.value

    fun updatePickerViews() {
        dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue = currentHeightInCm.value
        // Splits total inches with integer division and remainder: 67 gives 5 feet and 7 inches.
        feetPicker.value = currentHeightInInch.value / 12
        inchPicker.value = currentHeightInInch.value % 12
    }

    fun updateUnitViews() {
        val metric = currentHeightUnit == HeightUnit.CM
        dialogView.findViewById<View>(R.id.cm_picker).visibility = if (metric) View.VISIBLE else View.GONE
        dialogView.findViewById<View>(R.id.inch_pickers).visibility = if (metric) View.GONE else View.VISIBLE
        dialogView.findViewById<TextView>(R.id.height_unit_label).setText(if (metric) R.string.unit_cm else R.string.unit_feet_inch)
    }

    private fun selectedHeight() =
        if (currentHeightUnit == HeightUnit.CM) {
            // toInt() cuts off any fraction toward zero.
            Height(dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue.toInt(), HeightUnit.CM)
        } else {
            Height(getInchPickerValue(), HeightUnit.INCH)
        }
}
