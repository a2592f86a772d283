/*
 * Shows a text view reading "Switch club" that injects its presenter when it is constructed and
 * hands clicks to the shared dispatcher as action 5. The presenter only carries an injected
 * Navigator.
 */
package velrato.android.virtuagym.presentation.screen.home.me.view.club

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class AccountClubView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var presenter: Presenter

    init {
        // Injection must come first in init, since presenter is lateinit and would throw if it
        // were read before this call.
        Injector.getViewComponent(this).inject(this)
        text = "Switch club"
        // This view is the dispatcher's owner, and 5 is its action number.
        setOnClickListener(HomeCommunityClickDispatcher(this, 5))
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator
    }
}
