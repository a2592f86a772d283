package velrato.android.virtuagym.presentation.screen.workout.browser.main.view

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import velrato.android.common.extensions.subscribeOnNext
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.presentation.screen.workout.browser.main.model.WorkoutBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** The workout browser; "create workout" opens the workout editor. */
class WorkoutBrowserActivity : FitnessBaseActivity() {

    private val subscription = WorkoutBus.sOnCreateWorkoutClicked.subscribeOnNext { startActivity(Intent(this, WorkoutEditorActivity::class.java)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            setText(R.string.workout_create)
            setOnClickListener(DispatchingOnClickListener(this@WorkoutBrowserActivity, 10))
        })
    }

    override fun onDestroy() {
        subscription.unsubscribe()
        super.onDestroy()
    }
}
