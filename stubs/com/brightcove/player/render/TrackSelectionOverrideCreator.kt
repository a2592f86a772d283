// Stands in for the Brightcove player SDK's render.TrackSelectionOverrideCreator.
package com.brightcove.player.render

import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides

fun interface TrackSelectionOverrideCreator {
    fun create(
        trackGroups: TrackGroupArray,
        trackIndex: Int,
        parameters: DefaultTrackSelector.Parameters,
    ): TrackSelectionOverrides.TrackSelectionOverride?
}
