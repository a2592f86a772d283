// Stands in for Firebase common's platforminfo.DefaultUserAgentPublisher.
package com.google.firebase.platforminfo

import com.google.firebase.components.Component

class DefaultUserAgentPublisher : UserAgentPublisher {
    override fun getUserAgent(): String = ""

    companion object {
        @JvmStatic
        fun component(): Component<UserAgentPublisher> = Component { DefaultUserAgentPublisher() }
    }
}
