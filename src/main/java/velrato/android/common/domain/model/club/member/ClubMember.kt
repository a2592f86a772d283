package velrato.android.common.domain.model.club.member

import java.io.Serializable

/** A user's membership of a club. */
class ClubMember(
    var memberId: Long = 0L,
    var clubId: Long = 0L,
    var userId: Long = 0L,
    var trainerUserId: String? = null,
    var isProvisionalTrainer: Boolean = false,
) : Serializable
