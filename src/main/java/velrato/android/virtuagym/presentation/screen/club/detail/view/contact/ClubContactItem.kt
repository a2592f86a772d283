/*
 * Holds a club's contact details; only remoteId, name and canContact cannot be null.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.contact

class ClubContactItem(
    val remoteId: Long, val name: String, val email: String?, val primaryColor: String?, val phone: String?,
    val website: String?, val social: String?, val logo: String?, val canContact: Boolean,
)
