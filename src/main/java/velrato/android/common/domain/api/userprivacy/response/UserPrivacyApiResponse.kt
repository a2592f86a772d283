/*
 * LoganSquare model for the privacy reply: one integer, user_privacy, which stays 0 when absent.
 */
package velrato.android.common.domain.api.userprivacy.response

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
class UserPrivacyApiResponse {
    @JsonField(name = ["user_privacy"])
    var userPrivacy: Int = 0
}
