/*
 * Response holding the connection list under result; a missing or null result gives null.
 */
package velrato.android.features.connections.domain.api.connections.response

import com.squareup.moshi.JsonClass
import velrato.android.features.connections.domain.api.connections.jsonmodel.UserConnectionJsonModel

@JsonClass(generateAdapter = true)
class UserConnectionGetResponse(val result: List<UserConnectionJsonModel>?)
