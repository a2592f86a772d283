/*
 * A club's named location: optional address plus map coordinates (LatLng).
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.location

import com.google.android.gms.maps.model.LatLng

class ClubLocationItem(val name: String, val address: String?, val coordinates: LatLng)
