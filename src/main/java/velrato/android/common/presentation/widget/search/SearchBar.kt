/*
 * Frame holding one single-line search field that starts GONE; showSearch either opens it with the
 * keyboard or closes it, hiding the keyboard and clearing the text.
 */
package velrato.android.common.presentation.widget.search

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Search field that stays hidden until [showSearch] opens it. */
class SearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val editText = EditText(context).apply { id = R.id.search; isSingleLine = true }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.visibility = GONE
    }

    fun showSearch(show: Boolean) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (show) {
            editText.visibility = VISIBLE
            // The field takes focus first, because the keyboard attaches to the focused field.
            editText.requestFocus()
            imm.showSoftInput(editText, 0)
        } else {
            // Hides the keyboard while the field is still attached and visible, using its window
            // token.
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
            // Clearing the text means the next open starts empty.
            editText.setText("")
            editText.visibility = GONE
        }
    }
}
