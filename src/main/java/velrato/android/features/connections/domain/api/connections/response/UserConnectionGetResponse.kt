package velrato.android.features.connections.domain.api.connections.response

import velrato.android.features.connections.domain.api.connections.jsonmodel.UserConnectionJsonModel

class UserConnectionGetResponse(val result: List<UserConnectionJsonModel>?)
