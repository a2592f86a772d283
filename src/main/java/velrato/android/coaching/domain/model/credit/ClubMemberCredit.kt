/*
 * A credit as CoachRequester parses it: the counts default to 0, and the validity bounds are null
 * when absent or not positive.
 */
package velrato.android.coaching.domain.model.credit

import velrato.android.common.data.unit.Timestamp
import java.io.Serializable

class ClubMemberCredit(
    val id: Long,
    val name: String,
    val remaining: Int,
    val total: Int,
    val validFrom: Timestamp? = null,
    val validUntil: Timestamp? = null,
) : Serializable
