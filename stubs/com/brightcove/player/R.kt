// Stands in for the Brightcove player SDK's resource class (only the color the app uses).
package com.brightcove.player

object R {
    object color {
        const val white = android.R.color.white
    }
}
