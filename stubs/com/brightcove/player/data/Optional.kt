// Stands in for the Brightcove player SDK's data.Optional.
package com.brightcove.player.data

class Optional<T : Any>(private val value: T?) {
    fun get(): T = value ?: throw NoSuchElementException("No value present")

    fun isPresent(): Boolean = value != null
}
