/*
 * Shows a back button and one text row per club name from the EXTRA_CLUBS extra; the back click
 * goes to DispatchingOnClickListener with this activity and 16.
 */
package velrato.android.virtuagym.presentation.screen.club.finder.view

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import velrato.android.common.domain.model.club.Club
import velrato.android.ui.activity.presentation.screen.activity.browser.view.DispatchingOnClickListener
import velrato.android.virtuagym.presentation.base.FitnessBaseActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Lists the clubs passed in [EXTRA_CLUBS] (may be empty). */
class ClubFinderActivity : FitnessBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or non-ArrayList extra gives an empty list, and elements that are not Club are
        // dropped. With no clubs, only the button shows.
        val clubs = (intent.getSerializableExtra(EXTRA_CLUBS) as? ArrayList<*>).orEmpty().filterIsInstance<Club>()
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                setText(R.string.ui_back)
                setOnClickListener(DispatchingOnClickListener(this@ClubFinderActivity, 16))
            })
            // Rows show the name only, and the padding is in pixels.
            clubs.forEach { club -> addView(TextView(context).apply { text = club.name; setPadding(32, 24, 32, 24) }) }
        })
    }

    companion object {
        const val EXTRA_CLUBS = "extra_clubs"
    }
}
