/*
 * Shows the user's profile with a write-post button and buttons that open the height and weight
 * dialogs. The post button goes to the shared dispatcher as action 10, with this activity as
 * owner. The activity implements both dialog listeners, and each selection rewrites the matching
 * button's text with the value and a unit label. The presenter's onPostClicked opens
 * ComposePostActivity.
 */
package velrato.android.virtuagym.presentation.screen.profile.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.presentation.dialog.UserHeightDialogFragment
import velrato.android.common.presentation.dialog.UserWeightDialogFragment
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.presentation.screen.composepost.view.ComposePostActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

class UserProfileActivity : AppCompatActivity(), UserHeightDialogFragment.Listener, UserWeightDialogFragment.Listener {

    /**
     * Built with the activity object, before onCreate, and it holds only that activity.
     */
    val presenter = Presenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        // The explicit this@UserProfileActivity makes the activity, not the button, the
        // dispatcher's owner.
        findViewById<Button>(R.id.profile_write_post).setOnClickListener(HomeCommunityClickDispatcher(this@UserProfileActivity, 10))
        findViewById<Button>(R.id.profile_height).setOnClickListener {
            // The tags "height" and "weight" let the fragment manager tell the two dialogs apart.
            UserHeightDialogFragment().show(supportFragmentManager, "height")
        }
        findViewById<Button>(R.id.profile_weight).setOnClickListener {
            UserWeightDialogFragment().show(supportFragmentManager, "weight")
        }
    }

    /**
     * Only the button text changes; the selected height is not stored anywhere by this activity.
     */
    override fun onHeightSelected(height: Height) {
        // Only CM maps to the cm label, and every other HeightUnit shows the inch label. For
        // example, a value of 180 in CM is passed as 180 and "cm" to the format string.
        val unit = getString(if (height.unit == HeightUnit.CM) R.string.unit_cm else R.string.unit_inch)
        findViewById<Button>(R.id.profile_height).text = getString(R.string.profile_height_value, height.value, unit)
    }

    override fun onWeightSelected(weight: UserWeight) {
        // Only KG gets the kg label, and any other WeightUnit is labelled lbs.
        val unit = getString(if (weight.unit == WeightUnit.KG) R.string.unit_kg else R.string.unit_lbs)
        // Value and unit fill the profile_weight_value format in that order, the same way as for
        // height.
        findViewById<Button>(R.id.profile_weight).text = getString(R.string.profile_weight_value, weight.value, unit)
    }

    class Presenter(private val activity: Activity) {
        /**
         * Uses the wrapped activity as both context and launcher.
         */
        fun onPostClicked() = activity.startActivity(Intent(activity, ComposePostActivity::class.java))
    }
}
