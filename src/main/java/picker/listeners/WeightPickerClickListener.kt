/*
 * Handles clicks in the user weight dialog. Mode 0 only reads the fragment's listener, and any
 * other mode toggles between kg and lbs. On a toggle it reads the picker for the current unit and
 * converts that value with the fragment's weightConverter. It stores both weights under the
 * current user id, refreshes the pickers, and updates the unit views last in both branches.
 */
package picker.listeners

import android.view.View

import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.dialog.UserWeightDialogFragment
import velrato.android.common.presentation.widget.picker.IncrementPicker
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class WeightPickerClickListener(val fragment: UserWeightDialogFragment, val mode: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      0 -> fragment.listener
      else -> {
        var switchedWeightUnit: WeightUnit
        var newWeightKg: Float

        if (fragment.currentWeightUnit == WeightUnit.KG) {
          switchedWeightUnit = WeightUnit.LBS
          // Unlike the height dialog, the value is converted on every click, whether or not the
          // picker was moved.
          newWeightKg = fragment.dialogView.findViewById<IncrementPicker>(R.id.kg_picker).inputValue
          val newWeightLbs = fragment.weightConverter.kgToLbs(newWeightKg)

          fragment.getCurrentTimestamp()
          val userId = UserDetails.getUserId()

          fragment.currentWeightUnit = switchedWeightUnit
          // Both records are rebuilt on every toggle, so the kg and lbs values always come from
          // the same picker reading.
          fragment.currentWeightInKg = UserWeight(userId, newWeightKg, WeightUnit.KG)
          fragment.currentWeightInLbs = UserWeight(userId, newWeightLbs, WeightUnit.LBS)
          fragment.updatePickerViews()
        } else {
          switchedWeightUnit = WeightUnit.KG
          val newWeightLbs = fragment.dialogView.findViewById<IncrementPicker>(R.id.lbs_picker).inputValue
          newWeightKg = fragment.weightConverter.lbsToKg(newWeightLbs)

          fragment.getCurrentTimestamp()
          val userId = UserDetails.getUserId()

          fragment.currentWeightUnit = switchedWeightUnit
          fragment.currentWeightInKg = UserWeight(userId, newWeightKg, WeightUnit.KG)
          fragment.currentWeightInLbs = UserWeight(userId, newWeightLbs, WeightUnit.LBS)
          fragment.updatePickerViews()
        }

        fragment.updateUnitViews()
      }
    }
  }
}
