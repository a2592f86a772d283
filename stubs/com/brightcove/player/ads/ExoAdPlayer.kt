// Stands in for the Brightcove player SDK's ads.ExoAdPlayer (Brightcove is not served).
package com.brightcove.player.ads

class ExoAdPlayer {
    companion object {
        @JvmStatic
        var lastBitrateEstimate: Long = 0
            private set

        @JvmStatic
        fun onBandwidthSample(elapsedMs: Int, bytes: Long, bitrateEstimate: Long) {
            lastBitrateEstimate = bitrateEstimate
        }
    }
}
