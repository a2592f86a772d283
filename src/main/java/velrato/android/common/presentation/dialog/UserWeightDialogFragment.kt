/*
 * Keeps the weight in kg and in lbs as two UserWeight fields and fills both pickers. Only the
 * current unit's picker is shown. If no caller has preset the weights, onCreateDialog makes
 * defaults of 70 kg and its lbs equal. OK builds a new UserWeight for the user id from the visible
 * picker, in the current unit, and gives it to the listener.
 */
package velrato.android.common.presentation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import picker.listeners.WeightPickerClickListener
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Asks for the user's weight in kg or lbs, starting in the user's unit; the unit button switches between them. */
class UserWeightDialogFragment : DialogFragment() {

    interface Listener {
        fun onWeightSelected(weight: UserWeight)
    }

    object WeightConverter {
        /**
         * 1 kg = 2.20462 lbs, so 70 kg gives about 154.32 lbs.
         */
        private const val LBS_PER_KG = 2.20462f
        fun kgToLbs(kg: Float) = kg * LBS_PER_KG
        fun lbsToKg(lbs: Float) = lbs / LBS_PER_KG
    }

    var listener: Listener? = null
    val weightConverter = WeightConverter
    /**
     * Read once when the fragment is constructed, so the dialog starts in the user's unit.
     */
    var currentWeightUnit = UserDetails.getWeightUnit()
    /**
     * Set by the caller before the dialog is shown, or given defaults in onCreateDialog.
     */
    lateinit var currentWeightInKg: UserWeight
    lateinit var currentWeightInLbs: UserWeight
    lateinit var dialogView: View

    fun getCurrentTimestamp(): Timestamp = Timestamp.Factory.now()

    /**
     * A listener set directly wins; onAttach falls back to the host context only when none is set.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (listener == null) listener = context as? Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Only the kg field is checked, so a caller that presets weights must set both, or
        // updatePickerViews throws.
        if (!::currentWeightInKg.isInitialized) {
            val userId = UserDetails.getUserId()
            currentWeightInKg = UserWeight(userId, 70f, WeightUnit.KG)
            currentWeightInLbs = UserWeight(userId, weightConverter.kgToLbs(70f), WeightUnit.LBS)
        }
        dialogView = layoutInflater.inflate(R.layout.dialog_user_weight, null)
        // The listener is built with this fragment and 1.
        dialogView.findViewById<View>(R.id.weight_unit_button).setOnClickListener(WeightPickerClickListener(this, 1))
        updatePickerViews()
        updateUnitViews()
        return AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onWeightSelected(selectedWeight()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun updatePickerViews() {
        // Both pickers are filled, so either unit shows a value once the button switches units.
        dialogView.findViewById<IncrementPicker>(R.id.kg_picker).inputValue = currentWeightInKg.value
        dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).inputValue = currentWeightInLbs.value
    }

    fun updateUnitViews() {
        val metric = currentWeightUnit == WeightUnit.KG
        dialogView.findViewById<View>(R.id.kg_picker).visibility = if (metric) View.VISIBLE else View.GONE
        dialogView.findViewById<View>(R.id.lbs_picker).visibility = if (metric) View.GONE else View.VISIBLE
        dialogView.findViewById<TextView>(R.id.weight_unit_label).setText(if (metric) R.string.unit_kg else R.string.unit_lbs)
    }

    /**
     * The user id is read again when OK is tapped, and the unit is whichever one is showing at
     * that time.
     */
    private fun selectedWeight(): UserWeight {
        val id = if (currentWeightUnit == WeightUnit.KG) R.id.kg_picker else R.id.lbs_picker
        return UserWeight(UserDetails.getUserId(), dialogView.findViewById<IncrementPicker>(id).inputValue, currentWeightUnit)
    }
}
