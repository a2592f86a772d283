package velrato.android.common.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import picker.listeners.WeightPickerClickListener
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Asks for the user's weight in kg or lbs; the unit button switches between them. */
class UserWeightDialogFragment : DialogFragment() {

    interface Listener {
        fun onWeightSelected(weight: UserWeight)
    }

    object WeightConverter {
        private const val LBS_PER_KG = 2.20462f
        fun kgToLbs(kg: Float) = kg * LBS_PER_KG
        fun lbsToKg(lbs: Float) = lbs / LBS_PER_KG
    }

    var listener: Listener? = null
    val weightConverter = WeightConverter
    var currentWeightUnit = WeightUnit.KG
    lateinit var currentWeightInKg: UserWeight
    lateinit var currentWeightInLbs: UserWeight
    lateinit var dialogView: View
    private lateinit var unitButton: Button

    fun getCurrentTimestamp(): Timestamp = Timestamp.Factory.now()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        if (!::currentWeightInKg.isInitialized) {
            val userId = UserDetails.getUserId()
            currentWeightInKg = UserWeight(userId, 70f, WeightUnit.KG)
            currentWeightInLbs = UserWeight(userId, weightConverter.kgToLbs(70f), WeightUnit.LBS)
        }
        unitButton = Button(context).apply { setOnClickListener(WeightPickerClickListener(this@UserWeightDialogFragment, 1)) }
        dialogView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(IncrementPicker(context, null).apply { id = R.id.kg_picker })
            addView(IncrementPicker(context, null).apply { id = R.id.lbs_picker })
            addView(unitButton)
        }
        updatePickerViews()
        updateUnitViews()
        return AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(android.R.string.ok) { _, _ -> listener?.onWeightSelected(selectedWeight()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun updatePickerViews() {
        dialogView.findViewById<IncrementPicker>(R.id.kg_picker).inputValue = currentWeightInKg.value
        dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).inputValue = currentWeightInLbs.value
    }

    fun updateUnitViews() {
        val metric = currentWeightUnit == WeightUnit.KG
        dialogView.findViewById<View>(R.id.kg_picker).visibility = if (metric) View.VISIBLE else View.GONE
        dialogView.findViewById<View>(R.id.lbs_picker).visibility = if (metric) View.GONE else View.VISIBLE
        unitButton.text = if (metric) "kg" else "lbs"
    }

    private fun selectedWeight(): UserWeight {
        val id = if (currentWeightUnit == WeightUnit.KG) R.id.kg_picker else R.id.lbs_picker
        return UserWeight(UserDetails.getUserId(), dialogView.findViewById<IncrementPicker>(id).inputValue, currentWeightUnit)
    }
}
