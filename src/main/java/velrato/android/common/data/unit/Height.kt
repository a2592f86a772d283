/*
 * A serializable height: an integer value paired with its unit.
 */
package velrato.android.common.data.unit

import java.io.Serializable

data class Height(val value: Int, val unit: HeightUnit) : Serializable
