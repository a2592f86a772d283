// Stands in for ExoPlayer 2.16-2.17's TrackSelectionOverrides, which no served ExoPlayer version (2.14.2, 2.19.1) has.
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.source.TrackGroup

class TrackSelectionOverrides {
    /**
     * Holds only trackGroup; ExoPlayer's also holds trackIndices.
     */
    class TrackSelectionOverride(val trackGroup: TrackGroup)
}
