// Stands in for Firebase components' inject.Deferred.
package com.google.firebase.inject

/**
 * Lacks Firebase's whenAvailable method.
 */
interface Deferred<T> {
    fun interface DeferredHandler<T> {
        fun handle(provider: Provider<T>)
    }
}
