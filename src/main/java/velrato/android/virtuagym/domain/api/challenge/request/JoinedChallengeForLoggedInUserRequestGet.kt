package velrato.android.virtuagym.domain.api.challenge.request

/** Challenges the signed-in user has joined in the given club. */
class JoinedChallengeForLoggedInUserRequestGet(clubId: Number) : ChallengeApiRequest("challenge/joined") {
    /**
     * Same path as the other-user request, but without a user_id.
     */
    override val query: Map<String, Any?> = mapOf("club_id" to clubId.toLong())
}
