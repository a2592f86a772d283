/*
 * Lists the kinds of history filter, each tied to a string resource id for its display name.
 */
package velrato.android.ui.activity.presentation.screen.activity.detail.model

import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R

enum class ActivityHistoryFilterType(val nameId: Int) {
    DURATION(R.string.duration),
    MAX_WEIGHT(R.string.max_weight),
    MAX_SECONDS(R.string.max_seconds),
    MAX_REPS(R.string.max_reps),
}
