/*
 * The club's services, kept as a list in the given order.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

class ClubServicesItem(val items: List<ClubServiceItem>)
