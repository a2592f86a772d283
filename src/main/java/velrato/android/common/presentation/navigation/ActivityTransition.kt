package velrato.android.common.presentation.navigation

import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

/** Enter and exit animations passed to overridePendingTransition. */
enum class ActivityTransition(val enterAnim: Int, val exitAnim: Int) {
    /**
     * The new screen slides in from the right while the old one slides out to the left.
     */
    PUSH_IN_FROM_RIGHT(R.anim.ui_push_in_from_right, R.anim.ui_push_out_to_left),
}
