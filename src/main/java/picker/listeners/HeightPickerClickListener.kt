/*
 * Handles clicks in the user height dialog. Mode 0 only reads the fragment's listener, and any
 * other mode toggles between cm and inch display. On a toggle it reads the picker for the unit
 * shown and converts to the other unit only if that value changed. It then stores both heights on
 * the fragment and refreshes the pickers before the unit views.
 */
package picker.listeners

import android.view.View

import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.presentation.dialog.UserHeightDialogFragment
import velrato.android.common.presentation.widget.picker.height.HeightMetricPicker
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class HeightPickerClickListener(val fragment: UserHeightDialogFragment, val mode: Int) : View.OnClickListener {
  override fun onClick(v: View) {
    when (mode) {
      0 -> fragment.listener
      else -> {
        var showHeightInMetric: Boolean
        var pickerHeightCm: Int
        var pickerHeightInches: Int

        // A dialog showing cm switches to inches, and the other way round. showHeightInMetric
        // holds the unit that applies after the click.
        if (fragment.currentHeightUnit == HeightUnit.CM) {
          showHeightInMetric = false
          pickerHeightCm = fragment.dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue.toInt()
          pickerHeightInches = fragment.getInchPickerValue()
          // The inch value is only recalculated when the cm picker was changed
          if (pickerHeightCm != fragment.currentHeightInCm.value) {
            // toInt drops the fraction. With the usual 2.54 factor, 180 cm gives 70.87, stored as
            // 70 inches.
            pickerHeightInches = LengthConverter.cmToInch(pickerHeightCm).toInt()
          }
        } else {
          showHeightInMetric = true
          pickerHeightInches = fragment.getInchPickerValue()
          pickerHeightCm = fragment.dialogView.findViewById<HeightMetricPicker>(R.id.cm_picker).inputValue.toInt()
          // The cm value is only recalculated when the inch pickers were changed
          if (pickerHeightInches != fragment.currentHeightInInch.value) {
            pickerHeightCm = LengthConverter.inchToCm(fragment.getInchPickerValue().toFloat()).toInt()
          }
        }

        fragment.currentHeightUnit = if (showHeightInMetric) HeightUnit.CM else HeightUnit.INCH
        fragment.currentHeightInCm = Height(pickerHeightCm, HeightUnit.CM)
        fragment.currentHeightInInch = Height(pickerHeightInches, HeightUnit.INCH)
        fragment.updatePickerViews()
        fragment.updateUnitViews()
      }
    }
  }
}
