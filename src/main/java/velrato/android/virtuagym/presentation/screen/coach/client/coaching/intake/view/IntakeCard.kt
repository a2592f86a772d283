/*
 * A tappable card that shows the intake title. Its presenter, which only holds an injected
 * Navigator, is filled by field injection, and taps go to a DispatchingOnClickListener that
 * targets this card.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** A client's intake card; a tap opens the intake editor. */
class IntakeCard(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @Inject lateinit var presenter: Presenter

    init {
        // Injection runs first in init, so presenter is set before any tap can arrive.
        Injector.getViewComponent(this).inject(this)
        addView(TextView(context).apply { setText(R.string.coach_intake); textSize = 18f; setPadding(32, 32, 32, 32) })
        setOnClickListener(DispatchingOnClickListener(this, 19))
    }

    /**
     * Carries an injected Navigator and has no methods of its own.
     */
    class Presenter @Inject constructor() {
        @Inject lateinit var navigator: Navigator
    }
}
