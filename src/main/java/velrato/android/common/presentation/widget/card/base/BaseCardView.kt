/*
 * A titled card: a LinearLayout that inflates the shared card layout and then, in its constructor,
 * calls the abstract hooks in order. Subclasses fill the card through setTitle and setContentView.
 */
package velrato.android.common.presentation.widget.card.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Titled card. Building it runs [inject], [resetLayout], [setupViews] and then [loadData]. */
abstract class BaseCardView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Initializers run in declaration order, so this block inflates the layout before the
     * findViewById properties below read it.
     */
    init {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.keyline1)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.color.bg_screen_primary)
        View.inflate(context, R.layout.content_base_widget, this)
    }

    private val titleView: TextView = findViewById(R.id.content_widget_title)
    private val contentContainer: FrameLayout = findViewById(R.id.content_widget_container)

    /**
     * The hooks run after titleView and contentContainer are assigned, so they can use setTitle
     * and setContentView. They also run before any subclass property initializers, so such
     * properties are still unset inside the hooks.
     */
    init {
        // Skipped in the layout editor preview, where injection and loading cannot run.
        if (!isInEditMode) {
            inject()
            resetLayout()
            setupViews()
            loadData()
        }
    }

    abstract fun inject()

    abstract fun resetLayout()

    abstract fun setupViews()

    abstract fun loadData()

    fun setContentView(view: View) {
        contentContainer.removeAllViews()
        contentContainer.addView(view)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
