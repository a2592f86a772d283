package velrato.android.common.domain.model.club.customhomescreensettings

import java.io.Serializable

/** The club's home screen layout: the card ids in display order. */
class CustomHomeScreenSettings(var clubId: Long = 0L, var cards: List<String> = emptyList()) : Serializable
