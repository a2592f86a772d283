package velrato.android.common.domain.model.socialupdate

import java.io.Serializable

/** A post in the community stream. */
class SocialUpdate(
    var id: Long = 0L,
    var userId: Long = 0L,
    var userName: String = "",
    var avatarUrl: String? = null,
    var text: String = "",
    var timestamp: Long = 0L,
) : Serializable
