package com.brightcove.player.mediacontroller

// The app's outlined thumbnail filter (an R8-synthesized class placed in this package): drops missing thumbnails.
object j {
    @JvmStatic
    fun a(list: List<*>): List<*> = list.filterNotNull()
}
