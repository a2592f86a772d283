package velrato.android.virtuagym.domain.api.challenge.request

/** Challenges another user (e.g. a coach's client) has joined in the given club. */
class JoinedChallengeForOtherUserRequestGet(clubId: Number, userId: Number) : ChallengeApiRequest("challenge/joined") {
    /**
     * Same path as the signed-in request; user_id names the other user.
     */
    override val query: Map<String, Any?> = mapOf("club_id" to clubId.toLong(), "user_id" to userId.toLong())
}
