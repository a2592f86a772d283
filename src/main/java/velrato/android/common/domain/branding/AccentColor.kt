package velrato.android.common.domain.branding

import androidx.core.content.ContextCompat
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R
import javax.inject.Inject

/** The club's accent colour: the synced brand colour ("club.accent_color", an Android colour int) or the app theme's. */
class AccentColor @Inject constructor() {
    /**
     * 0 means not synced, so a stored colour of exactly 0 (transparent black) also falls back to
     * the theme colour.
     */
    fun getColor(): Int = VelratoAppBase.prefs.getInt(KEY, 0).takeIf { it != 0 }
        ?: ContextCompat.getColor(VelratoAppBase.context, R.color.domain_accent)

    companion object {
        const val KEY = "club.accent_color"
    }
}
