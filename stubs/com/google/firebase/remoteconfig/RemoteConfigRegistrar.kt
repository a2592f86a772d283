// Stands in for the remote config registrar of Firebase (Firebase is not served).
package com.google.firebase.remoteconfig

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class RemoteConfigRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(7)))
}
