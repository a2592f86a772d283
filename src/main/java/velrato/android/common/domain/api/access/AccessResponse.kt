package velrato.android.common.domain.api.access

import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.model.user.User

/** Result of an access (sign-in) call: a token, the user response, or the error. */
class AccessResponse(val accessToken: String?, val response: ApiResponse<User?>?, val error: Throwable?)
