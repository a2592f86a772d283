// Stands in for the Brightcove player SDK's event.Event.
package com.brightcove.player.event

class Event(@JvmField val type: String) {
    @JvmField val properties: MutableMap<String, Any> = HashMap()
}
