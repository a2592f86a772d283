// Stands in for the data transport registrar of Firebase (Firebase is not served).
package com.google.firebase.datatransport

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class TransportRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(1)))
}
