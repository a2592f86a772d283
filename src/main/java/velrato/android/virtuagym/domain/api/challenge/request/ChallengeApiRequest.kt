package velrato.android.virtuagym.domain.api.challenge.request

/** A call to the challenges API: [path] is relative to the API base URL. */
abstract class ChallengeApiRequest(val path: String, val method: String = "GET") {
    /**
     * Entries become query parameters; entries with null values are left out.
     */
    open val query: Map<String, Any?> = emptyMap()
}
