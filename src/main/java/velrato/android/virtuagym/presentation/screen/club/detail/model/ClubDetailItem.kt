/*
 * The data the club detail screen is built from: required contact details plus optional opening
 * hours, location and services, each null when missing.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.model

import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem

/** What the club detail screen shows; [id] is the club's remote id. */
class ClubDetailItem(
    val id: Long,
    val contact: ClubContactItem,
    val openingHours: ClubOpeninghoursItem?,
    val location: ClubLocationItem?,
    val services: ClubServicesItem?,
) {
    /**
     * Mutable display flag, false until it is set after construction.
     */
    var showClubSwitch: Boolean = false
}
