/*
 * An immutable, serializable chat message.
 */
package velrato.android.common.domain.model.message

import java.io.Serializable

class Message(
    val id: Long = 0L,
    val senderId: Long = 0L,
    val text: String = "",
    val timestamp: Long = 0L,
    val read: Boolean = false,
) : Serializable {
    /**
     * Fields are val, so changing read state makes a copy.
     */
    fun withRead(read: Boolean) = Message(id, senderId, text, timestamp, read)
}
