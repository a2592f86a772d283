/*
 * Inflates the summary item layout into this row and sends clicks on the whole row to the shared
 * dispatcher as action 20, with this view as owner.
 */
package velrato.android.virtuagym.presentation.screen.training.summary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import velrato.android.virtuagym.presentation.screen.home.community.view.HomeCommunityClickDispatcher
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** A summary option row; a click anywhere on it toggles its switch. */
class TrainingSummaryListItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        // With this as root, the inflated layout becomes the row's children.
        View.inflate(context, R.layout.view_training_summary_list_item, this)
        // The listener is on the row itself, so a tap anywhere on it counts.
        setOnClickListener(HomeCommunityClickDispatcher(this, 20))
    }
}
