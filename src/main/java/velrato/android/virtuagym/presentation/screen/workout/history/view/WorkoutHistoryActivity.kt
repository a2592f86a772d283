package velrato.android.virtuagym.presentation.screen.workout.history.view

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.navigation.Navigator
import javax.inject.Inject

class WorkoutHistoryActivity : AppCompatActivity() {

    @Inject
    lateinit var presenter: Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injector.getActivityComponent(this).inject(this)
        setContentView(Button(this).apply {
            text = "Train today"
            setOnClickListener(HomeCommunityClickDispatcher(this@WorkoutHistoryActivity, 25))
        })
    }

    class Presenter @Inject constructor() {
        @Inject
        lateinit var navigator: Navigator
    }
}
