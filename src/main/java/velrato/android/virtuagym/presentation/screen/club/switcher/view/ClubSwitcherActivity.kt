/*
 * Shows one find-club button and links itself to the injected Presenter's Navigator; the click
 * goes to DispatchingOnClickListener with this activity and 17.
 */
package velrato.android.virtuagym.presentation.screen.club.switcher.view

import android.os.Bundle
import android.widget.Button
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.navigation.Navigator
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** Switches between the user's clubs; "find a club" opens the club finder. */
class ClubSwitcherActivity : FitnessBaseActivity() {

    @Inject lateinit var presenter: Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the next line, because presenter is lateinit until injection.
        Injector.getActivityComponent(this).inject(this)
        // Set before the button exists, so the Navigator already holds this activity when any
        // click arrives.
        presenter.navigator.activity = this
        setContentView(Button(this).apply {
            setText(R.string.club_find)
            setOnClickListener(DispatchingOnClickListener(this@ClubSwitcherActivity, 17))
        })
    }

    /**
     * Holds only an injected Navigator.
     */
    class Presenter @Inject constructor() {
        @Inject lateinit var navigator: Navigator
    }
}
