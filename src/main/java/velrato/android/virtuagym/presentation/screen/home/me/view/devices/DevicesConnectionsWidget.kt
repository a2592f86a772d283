/*
 * Shows a text view reading "Device connections" that injects its presenter in its constructor and
 * sends clicks to the shared dispatcher as action 6. Its presenter holds nothing but an injected
 * Navigator.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.devices

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class DevicesConnectionsWidget(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // This runs before the click listener is set, so presenter is filled before any click can
        // reach the dispatcher.
        Injector.getViewComponent(this).inject(this)
        text = "Device connections"
        // This widget is the owner and 6 is the action.
        setOnClickListener(HomeCommunityClickDispatcher(this, 6))
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator
    }
}
