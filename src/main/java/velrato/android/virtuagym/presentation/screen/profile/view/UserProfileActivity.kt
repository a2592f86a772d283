package velrato.android.virtuagym.presentation.screen.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity

class UserProfileActivity : AppCompatActivity() {

    val presenter = Presenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Write a post"
            setOnClickListener(HomeCommunityClickDispatcher(this@UserProfileActivity, 10))
        })
    }

    class Presenter(private val activity: Activity) {
        fun onPostClicked() = activity.startActivity(Intent(activity, ComposePostActivity::class.java))
    }
}
