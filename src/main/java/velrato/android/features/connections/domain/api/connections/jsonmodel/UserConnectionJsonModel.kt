package velrato.android.features.connections.domain.api.connections.jsonmodel

import com.squareup.moshi.JsonClass

/** One connected service of the user, as the server sends it. */
@JsonClass(generateAdapter = true)
class UserConnectionJsonModel(
    val type: String? = null,
    val connected: Boolean = false,
)
