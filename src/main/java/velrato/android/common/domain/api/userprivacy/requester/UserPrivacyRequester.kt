package velrato.android.common.domain.api.userprivacy.requester

import javax.inject.Inject

/** Reads and writes the user's privacy setting. */
class UserPrivacyRequester @Inject constructor()
