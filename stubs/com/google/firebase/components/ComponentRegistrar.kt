// Stands in for Firebase components' ComponentRegistrar.
package com.google.firebase.components

interface ComponentRegistrar {
    val components: List<Component<out Any>>
}
