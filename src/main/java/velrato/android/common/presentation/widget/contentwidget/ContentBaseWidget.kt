package velrato.android.common.presentation.widget.contentwidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/**
 * Home-screen card: a title with an optional action on the right, then either the content view or a
 * placeholder (icon + message, clickable). The card starts hidden; [showCard]-style callers or
 * [updateVisibility] show it once [isCardVisible] allows. Subclasses get [injectDependencies] and then
 * [setupView] called while the card is being built.
 */
abstract class ContentBaseWidget(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Inflation must come before the findViewById fields below. Property initialisers and init
     * blocks run in declaration order.
     */
    init {
        orientation = VERTICAL
        // The card stays hidden until showPlaceholder or updateVisibility decides to show it.
        visibility = GONE
        val padding = resources.getDimensionPixelSize(R.dimen.keyline1)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.color.bg_screen_primary)
        View.inflate(context, R.layout.content_base_widget, this)
    }

    private val titleView: TextView = findViewById(R.id.content_widget_title)
    private val actionButton: TextView = findViewById(R.id.content_widget_action)
    private val contentContainer: FrameLayout = findViewById(R.id.content_widget_container)
    private val placeholder: View = findViewById(R.id.content_widget_placeholder)
    private val placeholderIcon: ImageView = findViewById(R.id.content_widget_placeholder_icon)
    private val placeholderText: TextView = findViewById(R.id.content_widget_placeholder_text)
    private var hasActionButton = false

    /**
     * The hooks run during construction, before subclass fields are initialised. The layout editor
     * skips them.
     */
    init {
        if (!isInEditMode) {
            injectDependencies()
            setupView()
        }
    }

    abstract fun injectDependencies()

    abstract fun setupView()

    /**
     * Override this to keep the card hidden. It is checked again on every showPlaceholder and
     * updateVisibility call.
     */
    open fun isCardVisible(): Boolean = true

    fun setTitle(title: String) {
        titleView.text = title
        titleView.visibility = if (title.isEmpty()) GONE else VISIBLE
    }

    fun setContentView(view: View) {
        contentContainer.removeAllViews()
        contentContainer.addView(view)
    }

    /** Switches to the content state: content shown, placeholder hidden. */
    fun initContent() {
        contentContainer.visibility = VISIBLE
        placeholder.visibility = GONE
        // The action shows only after setActionButton has been called at least once.
        actionButton.visibility = if (hasActionButton) VISIBLE else GONE
    }

    fun setActionButton(title: String, onClick: () -> Unit) {
        hasActionButton = true
        actionButton.text = title
        actionButton.setOnClickListener { onClick() }
        // While the placeholder is up, this keeps the visibility showPlaceholder chose for the
        // action. Otherwise it shows the action.
        actionButton.visibility = if (placeholder.visibility == VISIBLE) actionButton.visibility else VISIBLE
    }

    /** Replaces the content with an icon and message; a tap on it runs [onClick]. */
    fun showPlaceholder(iconRes: Int, textRes: Int, onClick: () -> Unit, showActionButton: Boolean) {
        placeholderIcon.setImageResource(iconRes)
        placeholderText.setText(textRes)
        placeholder.setOnClickListener { onClick() }
        placeholder.visibility = VISIBLE
        contentContainer.visibility = GONE
        // The action appears only when the caller asks for it and setActionButton was called
        // earlier.
        actionButton.visibility = if (showActionButton && hasActionButton) VISIBLE else GONE
        // The placeholder state is set up even when the card ends up hidden.
        visibility = if (isCardVisible()) VISIBLE else GONE
    }

    /** Shows the content state when [isCardVisible] allows, else hides the whole card. */
    fun updateVisibility() {
        if (isCardVisible()) {
            initContent()
            visibility = VISIBLE
        } else {
            visibility = GONE
        }
    }
}
