// Stands in for Firebase components' inject.Provider.
package com.google.firebase.inject

fun interface Provider<T> {
    fun get(): T
}
