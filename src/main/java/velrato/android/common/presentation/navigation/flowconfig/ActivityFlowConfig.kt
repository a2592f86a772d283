package velrato.android.common.presentation.navigation.flowconfig

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

/** How the activity browser flow behaves: the day it plans for, browse-only, and whether planning is allowed. */
class ActivityFlowConfig private constructor(
    val date: Timestamp?,
    val isBrowseMode: Boolean,
    val isPlanningEnabled: Boolean,
) : Serializable {

    /**
     * Fields left unset build a config with no date, browse mode off and planning disabled.
     */
    class Builder {
        var date: Timestamp? = null
        var isBrowseMode: Boolean = false
        var isPlanningEnabled: Boolean = false

        fun build() = ActivityFlowConfig(date, isBrowseMode, isPlanningEnabled)
    }
}
