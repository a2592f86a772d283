package velrato.android.common.domain.model.user

import velrato.android.common.data.unit.WeightUnit
import java.io.Serializable

/** A weight [value] in [unit]; [id] is the user id or the time it was measured, depending on the caller. */
class UserWeight(val id: Long, val value: Float, val unit: WeightUnit) : Serializable
