// Stands in for Firebase components' ComponentRegistrarProcessor.
package com.google.firebase.components

fun interface ComponentRegistrarProcessor {
    fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>>
}
