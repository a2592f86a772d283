package velrato.android.common.domain.api.club.jsonmodel

import java.io.Serializable

/** One opening period: [day] 1 (Monday) to 7, [open]/[close] as "HH:mm". */
class ClubOpeningPeriodJsonModel(var day: Int = 0, var open: String = "", var close: String = "") : Serializable
