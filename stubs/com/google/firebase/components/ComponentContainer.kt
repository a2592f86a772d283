// Stands in for Firebase components' ComponentContainer.
package com.google.firebase.components

import com.google.firebase.inject.Provider

interface ComponentContainer {
    fun <T> get(anInterface: Class<T>): T
    fun <T> setOf(anInterface: Class<T>): Set<T>
    fun <T> getProvider(anInterface: Class<T>): Provider<T>
}
