/*
 * Frame holding one single-line search field; every text change, whether typed or set through
 * query, reaches the listener after the edit completes.
 */
package velrato.android.common.presentation.widget.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Always-open search field (child id R.id.search); every text change is reported to the listener. */
class FixedSearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun onQueryChanged(query: String?)
    }

    /**
     * Null until setListener is called, and changes made before that are dropped.
     */
    private var listener: Listener? = null
    private val editText = EditText(context).apply {
        // With an id, the framework can save and restore the field's text across recreation.
        id = R.id.search
        isSingleLine = true
        // The keyboard shows a search action key, but no action listener is attached here.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    var query: String
        get() = editText.text.toString()
        set(value) {
            // Triggers afterTextChanged, so the listener also hears changes made in code.
            editText.setText(value)
            // Moves the cursor to the end of the new text.
            editText.setSelection(value.length)
        }

    init {
        addView(editText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires after each edit with the whole text rather than only the changed part.
                listener?.onQueryChanged(s?.toString())
            }
        })
    }

    fun setHint(resId: Int) = editText.setHint(resId)

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
