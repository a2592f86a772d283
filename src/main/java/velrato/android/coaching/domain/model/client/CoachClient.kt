/*
 * Holds one coached client as stored in coach_client: localId is the row _id, and remoteId is the
 * server's client_id, which stays null until known. fullName trims the joined names, so "Sam" with
 * an empty last name gives "Sam".
 */
package velrato.android.coaching.domain.model.client

import java.io.Serializable

class CoachClient(
    var localId: Long? = null,
    var remoteId: Long? = null,
    var memberId: Long = 0L,
    var userId: Long = 0L,
    var clubId: Long = 0L,
    var firstName: String = "",
    var lastName: String = "",
    var email: String? = null,
    var picture: String? = null,
    var weight: Float = 0f,
    var lastWeightTimestamp: Long? = null,
    var isDeleted: Boolean = false,
    var isDirty: Boolean = false,
) : Serializable {
    val fullName: String
        get() = "$firstName $lastName".trim()
}
