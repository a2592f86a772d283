package com.brightcove.player.render

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides

// The app's outlined track-override creator (an R8-synthesized class placed in this package):
// selects the whole track group at trackIndex, or nothing when there is no such group.
object b {
    @JvmStatic
    fun a(
        trackGroups: TrackGroupArray,
        trackIndex: Int,
        parameters: DefaultTrackSelector.Parameters,
    ): TrackSelectionOverrides.TrackSelectionOverride? =
        if (trackIndex in 0 until trackGroups.length) TrackSelectionOverrides.TrackSelectionOverride(trackGroups.get(trackIndex)) else null
}
