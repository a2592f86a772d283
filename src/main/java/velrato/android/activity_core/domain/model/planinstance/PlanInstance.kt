/*
 * Holds one run of a plan definition from startDate to endDate, referring to the definition by
 * local and server id.
 */
package velrato.android.activity_core.domain.model.planinstance

import velrato.android.common.data.unit.Timestamp

class PlanInstance(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var planDefinitionLocalId: Long?,
    var planDefinitionRemoteId: Long?,
    var startDate: Timestamp,
    var endDate: Timestamp,
    var userWeightValue: Float,
    var isDeleted: Boolean,
    var isDirty: Boolean,
)
