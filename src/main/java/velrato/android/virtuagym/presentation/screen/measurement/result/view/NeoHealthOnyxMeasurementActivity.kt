/*
 * Shows a single "Done" button for a measurement result and passes its click to the shared
 * dispatcher as action 7. The presenter wraps this activity, and its onDoneClicked finishes it.
 */
package velrato.android.virtuagym.presentation.screen.measurement.result.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher

class NeoHealthOnyxMeasurementActivity : AppCompatActivity() {

    /**
     * Built when the activity object is created, before onCreate. It only keeps the activity
     * reference.
     */
    val presenter = Presenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Done"
            // The owner is the activity, not the button, so the dispatcher gets the screen and its
            // presenter.
            setOnClickListener(HomeCommunityClickDispatcher(this@NeoHealthOnyxMeasurementActivity, 7))
        })
    }

    class Presenter(private val activity: Activity) {
        fun onDoneClicked() = activity.finish()
    }
}
