package velrato.android.features.connections.domain.api.connections.jsonmodel

/** One connected service of the user, as the server sends it. */
class UserConnectionJsonModel(
    val type: String? = null,
    val connected: Boolean = false,
)
