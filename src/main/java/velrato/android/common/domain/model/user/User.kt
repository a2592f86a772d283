/*
 * A serializable user with display data and club list.
 */
package velrato.android.common.domain.model.user

import velrato.android.common.domain.model.club.Club
import java.io.Serializable

class User(
    var id: Long = 0L,
    var displayName: String = "",
    var avatarUrl: String? = null,
    var clubs: List<Club> = emptyList(),
) : Serializable
