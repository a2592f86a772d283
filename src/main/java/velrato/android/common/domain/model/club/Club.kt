/*
 * A serializable club model holding contact, branding, opening hours, location and services.
 * getCoordinates builds a LatLng only when both coordinates are present.
 */
package velrato.android.common.domain.model.club

import com.google.android.gms.maps.model.LatLng
import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import java.io.Serializable

/** A club; [id] is the local row id, [remoteId] the server's club id. */
class Club(
    var id: Long = 0L,
    var remoteId: Long = 0L,
    var name: String = "",
    var contactEmail: String? = null,
    var email: String? = null,
    var primaryColor: String? = null,
    var phoneNumber: String? = null,
    var websiteUrl: String? = null,
    var socialUrl: String? = null,
    var logoUrl: String? = null,
    var openingPeriods: List<ClubOpeningPeriodJsonModel> = emptyList(),
    var openingHoursNote: String? = null,
    var address: String? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var services: List<ClubServiceJsonModel> = emptyList(),
) : Serializable {
    /** Null when the club has no location. */
    fun getCoordinates(): LatLng? {
        // If either value is missing there is no location; for example, latitude 52.3 with
        // longitude null returns null.
        val lat = latitude ?: return null
        val lng = longitude ?: return null
        return LatLng(lat, lng)
    }
}
