/*
 * A text view labelled "Show all activities". It injects itself on construction and passes its
 * clicks to a HomeCommunityClickDispatcher built with the card. The nested Presenter only carries
 * the injected analytics interactor and navigator.
 */
package velrato.android.virtuagym.presentation.widget.activity.explore.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

/** Explore card for activities; "show all" opens the activity browser. */
class ActivitiesExploreCard(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var cardPresenter: Presenter

    init {
        // Injection runs before the listener is set, so cardPresenter is ready before any click
        // can arrive.
        Injector.getViewComponent(this).inject(this)
        text = "Show all activities"
        setOnClickListener(HomeCommunityClickDispatcher(this, 26))
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var analyticsInteractor: AnalyticsInteractor
        @Inject
        lateinit var navigator: Navigator
    }
}
