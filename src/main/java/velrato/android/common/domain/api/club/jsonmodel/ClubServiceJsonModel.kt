/*
 * A serializable service entry with a name and an image string.
 */
package velrato.android.common.domain.api.club.jsonmodel

import java.io.Serializable

class ClubServiceJsonModel(var name: String = "", var image: String = "") : Serializable
