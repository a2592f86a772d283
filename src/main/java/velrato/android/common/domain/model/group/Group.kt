/*
 * A serializable group with name, image and member count.
 */
package velrato.android.common.domain.model.group

import java.io.Serializable

class Group(var id: Long = 0L, var name: String = "", var imageUrl: String? = null, var memberCount: Int = 0) : Serializable
