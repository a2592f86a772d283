/*
 * Spinner listener that forwards only selections following a touch, so selections set from code,
 * such as setSelection during bind, are not reported.
 */
package velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView

class SpinnerInteractionListener(
    private val listener: OnItemSelectedListener
) : AdapterView.OnItemSelectedListener, View.OnTouchListener {

    interface OnItemSelectedListener {
        fun onItemPositionSelected(position: Int)
    }

    /**
     * Set by any touch and cleared after forwarding one selection, so each touch lets through at
     * most one selection.
     */
    private var userTouched = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        userTouched = true
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        return false
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Not implemented
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (userTouched) {
            listener.onItemPositionSelected(position)
            userTouched = false
        }
    }
}
