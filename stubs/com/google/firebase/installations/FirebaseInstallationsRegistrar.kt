// Stands in for the installations registrar of Firebase (Firebase is not served).
package com.google.firebase.installations

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class FirebaseInstallationsRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(3)))
}
