/*
 * Paged GET on "challenge". The ids are widened to Long so any Number type is sent as a whole
 * number.
 */
package velrato.android.virtuagym.domain.api.challenge.request

class ChallengeListRequestGet(userId: Number, page: Int, clubId: Number, limit: Int, search: String) : ChallengeApiRequest("challenge") {
    override val query: Map<String, Any?> = mapOf(
        "user_id" to userId.toLong(), "club_id" to clubId.toLong(), "page" to page, "limit" to limit, "query" to search)
}
