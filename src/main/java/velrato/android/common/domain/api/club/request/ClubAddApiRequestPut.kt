package velrato.android.common.domain.api.club.request

/** Adds club [clubId] to the clubs of user [userId]. */
class ClubAddApiRequestPut(val userId: Long, val clubId: Long)
