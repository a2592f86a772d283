// Stands in for Firebase common's heartbeatinfo.DefaultHeartBeatController.
package com.google.firebase.heartbeatinfo

import android.content.Context
import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.UserAgentPublisher

class DefaultHeartBeatController(
    val context: Context,
    val persistenceKey: String,
    val consumers: Set<HeartBeatConsumer>,
    val userAgentProvider: Provider<UserAgentPublisher>,
) {
    companion object {
        @JvmStatic
        fun component(): Component<Any> = Component(SharedCallbacks(2))
    }
}
