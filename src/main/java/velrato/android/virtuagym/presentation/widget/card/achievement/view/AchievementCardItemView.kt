/*
 * A text view for one achievement. It injects the achievement bus in its constructor and passes
 * its clicks to a HomeCommunityClickDispatcher built with the view.
 */
package velrato.android.virtuagym.presentation.widget.card.achievement.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import javax.inject.Inject

/** One achievement on the achievements card; clicks go to [AchievementCardBus.achievementClicks]. */
class AchievementCardItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @Inject
    lateinit var bus: AchievementCardBus

    /**
     * Stays null until it is set from outside; nothing in this class assigns it.
     */
    var achievement: Any? = null

    init {
        Injector.getViewComponent(this).inject(this)
        setOnClickListener(HomeCommunityClickDispatcher(this, 28))
    }
}
