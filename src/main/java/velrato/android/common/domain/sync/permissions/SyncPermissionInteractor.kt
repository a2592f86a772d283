package velrato.android.common.domain.sync.permissions

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.club.ClubFeatures
import javax.inject.Inject

/** What decides whether a sync may run: the signed-in user and the club's features. */
class SyncPermissionInteractor @Inject constructor(
    private val userDetails: UserDetails,
    private val clubFeatures: ClubFeatures,
) {
    /**
     * Returns the injected instance itself; both values stay fixed for this interactor's lifetime.
     */
    fun getUserDetails(): UserDetails = userDetails

    fun getClubFeatures(): ClubFeatures = clubFeatures
}
