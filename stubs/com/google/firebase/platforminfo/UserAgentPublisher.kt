// Stands in for Firebase common's platforminfo.UserAgentPublisher.
package com.google.firebase.platforminfo

interface UserAgentPublisher {
    fun getUserAgent(): String
}
