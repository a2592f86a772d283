/*
 * A TextView with a fixed string. Clicks go to a DispatchingOnClickListener built with this view,
 * and a NavigatorActivityUI is created directly on the instance rather than injected.
 */
package velrato.android.ui.activity.presentation.widget.workoutcomplete

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import velrato.android.ui.activity.presentation.navigation.NavigatorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** "Workout completed" message; a tap opens the heart rate monitor info page. */
class WorkoutCompletedView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    val navigator = NavigatorActivityUI()

    init {
        setText(R.string.ui_workout_completed)
        setOnClickListener(DispatchingOnClickListener(this, 9))
    }
}
