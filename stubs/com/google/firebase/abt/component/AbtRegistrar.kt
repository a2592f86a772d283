// Stands in for the A/B testing registrar of Firebase (Firebase is not served).
package com.google.firebase.abt.component

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class AbtRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(0)))
}
