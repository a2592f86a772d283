/*
 * Activity that reads an achievement id from its intent, sets its title and shows an empty frame
 * as content.
 */
package velrato.android.features.achievements.presentation.view

import android.os.Bundle
import android.widget.FrameLayout
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Achievements screen; [EXTRA_ACHIEVEMENT_ID] 0 opens the overview, another id that achievement. */
class AchievementActivity : BaseActivity() {

    /**
     * Returns 0 when the extra is missing.
     */
    val achievementId: Long get() = intent.getLongExtra(EXTRA_ACHIEVEMENT_ID, 0L)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ui_achievements)
        setContentView(FrameLayout(this))
    }

    companion object {
        /**
         * Key under which callers put the Long achievement id.
         */
        const val EXTRA_ACHIEVEMENT_ID = "extra_achievement_id"
    }
}
