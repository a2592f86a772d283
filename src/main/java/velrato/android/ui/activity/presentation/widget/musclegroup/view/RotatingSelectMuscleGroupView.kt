/*
 * A horizontal row with a side label and a spinner of muscle groups. show swaps the label, the key
 * array and the spinner entries together for the front or the back. The spinner's first entry is
 * the "all" item, so each selected position maps to the key one index lower. Taps on the label go
 * to a DispatchingOnClickListener, and the presenter tracks which side is flipped.
 */
package velrato.android.ui.activity.presentation.widget.musclegroup.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.ui.activity.presentation.widget.musclegroup.presenter.RotatingSelectMuscleGroupPresenter
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Muscle group picker: the side label rotates between the body's front and back on tap, and the spinner picks a group of that side. */
class RotatingSelectMuscleGroupView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    RotatingSelectMuscleGroupPresenter.View {

    /**
     * The presenter starts with isFlipped false, which matches the front side that init shows.
     */
    val presenter = RotatingSelectMuscleGroupPresenter(this)
    val side = TextView(context).apply { setPadding(32, 16, 32, 16) }
    val groups = Spinner(context)

    /** Gets the picked muscle group key, or null for all groups. */
    var onMuscleGroupSelected: (String?) -> Unit = {}
    /**
     * Runs parallel to the spinner's names after the leading "all" entry. The key and name arrays
     * of a side must share order and length.
     */
    private var keys = emptyArray<String>()

    init {
        addView(side)
        addView(groups)
        side.setOnClickListener(DispatchingOnClickListener(this, 7))
        groups.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Position 0 ("all") asks for index -1 and gives null. Position 3 gives keys[2]. Any
            // position past the key array also gives null.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onMuscleGroupSelected(keys.getOrNull(position - 1))
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        showFrontSide()
    }

    override fun showFrontSide() = show(R.string.ui_muscles_front, R.array.ui_muscle_groups_front, R.array.ui_muscle_group_keys_front)

    override fun showBackSide() = show(R.string.ui_muscles_back, R.array.ui_muscle_groups_back, R.array.ui_muscle_group_keys_back)

    private fun show(sideNameRes: Int, groupNamesRes: Int, groupKeysRes: Int) {
        side.setText(sideNameRes)
        // keys is replaced before the new adapter is set, so a selection raised by that adapter
        // already reads the new side's keys.
        keys = resources.getStringArray(groupKeysRes)
        // Prepending "all" shifts every group name one position past its key.
        groups.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item,
            listOf(context.getString(R.string.ui_muscles_all)) + resources.getStringArray(groupNamesRes))
    }
}
