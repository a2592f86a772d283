// Stands in for Firebase common's platforminfo.DefaultUserAgentPublisher.
package com.google.firebase.platforminfo

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component

class DefaultUserAgentPublisher : UserAgentPublisher {
    /**
     * Gives a fixed value, whereas Firebase reports the registered library versions.
     */
    override fun getUserAgent(): String = ""

    companion object {
        @JvmStatic
        fun component(): Component<Any> = Component(SharedCallbacks(6))
    }
}
