// Stands in for the performance monitoring registrar of Firebase (Firebase is not served).
package com.google.firebase.perf

import androidx.camera.core.internal.SharedCallbacks
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar

class FirebasePerfRegistrar : ComponentRegistrar {
    override val components: List<Component<out Any>>
        get() = listOf(Component(SharedCallbacks(5)))
}
