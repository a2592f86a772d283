// Stands in for the Brightcove player SDK's mediacontroller.TimedThumbnailFilter.
package com.brightcove.player.mediacontroller

fun interface TimedThumbnailFilter {
    fun filter(list: List<*>): List<*>
}
