/*
 * Coach data built by CoachRequester. bio and introVideoUrl are null when the server sent them
 * empty, while profilePictureUrl may be an empty string.
 */
package velrato.android.coaching.domain.model.coachprofile

import velrato.android.common.domain.model.gender.Gender

class CoachProfile(
    val id: Long,
    val firstName: String,
    val lastName: String,
    val gender: Gender,
    val profession: String,
    val bio: String? = null,
    val profilePictureUrl: String? = null,
    val introVideoUrl: String? = null,
)
