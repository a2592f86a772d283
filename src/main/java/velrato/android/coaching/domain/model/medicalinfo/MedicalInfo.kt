/*
 * Medical text for a member; getMedicalInfos sets only memberId and text, and the other fields
 * keep their defaults.
 */
package velrato.android.coaching.domain.model.medicalinfo

import velrato.android.common.data.unit.Timestamp

class MedicalInfo(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var memberId: Long = 0L,
    var status: Int = 0,
    var text: String? = null,
    var timestamp: Timestamp? = null,
)
