// Stands in for the messaging registrar of Firebase (Firebase is not served).
package com.google.firebase.messaging

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class FirebaseMessagingRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(4)))
}
