package velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

/** A client's intake card; a tap opens the intake editor. */
class IntakeCard(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    @Inject lateinit var presenter: Presenter

    init {
        Injector.getViewComponent(this).inject(this)
        setOnClickListener(DispatchingOnClickListener(this, 19))
    }

    class Presenter @Inject constructor() {
        @Inject lateinit var navigator: Navigator
    }
}
