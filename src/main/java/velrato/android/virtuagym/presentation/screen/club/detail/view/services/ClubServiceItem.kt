/*
 * One club service, shown by name with an image URL.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

class ClubServiceItem(val imageUrl: String, val name: String)
