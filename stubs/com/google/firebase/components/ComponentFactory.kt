// Stands in for Firebase components' ComponentFactory.
package com.google.firebase.components

fun interface ComponentFactory<T> {
    fun create(container: ComponentContainer): T
}
