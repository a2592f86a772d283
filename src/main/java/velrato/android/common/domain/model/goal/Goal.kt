/*
 * A serializable goal with an id and a display name.
 */
package velrato.android.common.domain.model.goal

import java.io.Serializable

class Goal(var id: Long = 0L, var name: String = "") : Serializable
