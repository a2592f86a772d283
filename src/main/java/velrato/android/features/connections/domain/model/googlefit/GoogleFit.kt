/*
 * Represents Google Fit as a syncable external connection. The last sync time is read from stored
 * preferences, and the sync flags combine the user's own setting with a club feature flag. The
 * dependencies are injected into fields, so the injector must fill them before any sync method
 * runs.
 */
package velrato.android.features.connections.domain.model.googlefit

import com.google.android.material.internal.SharedHelpers

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.devices.ExternalConnection
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.permission.PermissionChecker
import velrato.android.common.presentation.resource.ResourceRetriever

import javax.inject.Inject

/**
 * Representation of the Google Fit service from the app.
 */
class GoogleFit @Inject constructor() : ExternalConnection(), ExternalConnection.Syncable {

    /**
     * Reading a lateinit field before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var clubFeatures: ClubFeatures

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var resourceRetriever: ResourceRetriever

    @Inject
    lateinit var permissionChecker: PermissionChecker

    /**
     * If no sync time has been stored, the 0L default gives a timestamp of zero milliseconds.
     */
    override fun getLastSync() = Timestamp.buildFromMilliSeconds(
        SharedHelpers.getPreferenceLong(
            VelratoAppBase.prefs,
            Prefs.GOOGLE_FIT_LAST_SYNC,
            0L
        )
    )

    override fun isSyncDisabled(): Boolean {
        return !userDetails.isGoogleFitSyncEnabled()
    }

    override fun isSyncAvailable(): Boolean {
        // Returns true only when the club feature is on and isSyncDisabled is true, meaning the
        // user's Google Fit sync setting is off.
        return clubFeatures.isGoogleFitEnabled() && isSyncDisabled()
    }
}
