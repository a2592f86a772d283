package velrato.android.common.domain

import com.google.android.material.internal.SharedHelpers
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.WeightUnit
import javax.inject.Inject

/**
 * The signed-in user as stored in the preferences (written at sign-in / user sync; tests seed them).
 * Member and companion functions of the same name answer the same question (callers use both forms).
 */
class UserDetails @Inject constructor() {

    fun getUserId(): Long = Companion.getUserId()
    fun getAvatarUrl(): String = Companion.getAvatarUrl()
    fun getDisplayName(): String = string(Prefs.USER_DISPLAY_NAME)

    /** The club the user currently looks at, 0 when none was chosen. */
    fun getClubId(): Long = long(Prefs.USER_CLUB_ID)
    fun getPrimaryClubId(): Long = long(Prefs.USER_PRIMARY_CLUB_ID)
    /**
     * Falls back to the primary club when no club was chosen (0). If both are 0, the result is 0.
     */
    fun getCurrentOrDefaultClubId(): Long = getClubId().takeIf { it != 0L } ?: getPrimaryClubId()

    /** The client a coach is looking at, 0 when none. */
    fun getSelectedClientUserId(): Long = long(Prefs.COACH_SELECTED_CLIENT_USER_ID)
    fun isCoach(): Boolean = bool(Prefs.USER_IS_COACH, false)
    fun hasCoachAccess(): Boolean = isCoach()
    /**
     * Needs the coach flag as well, so a leftover coach-mode flag has no effect once the coach
     * flag is false.
     */
    fun isInCoachMode(): Boolean = isCoach() && bool(Prefs.USER_IN_COACH_MODE, false)
    /**
     * Needs coach mode and a non-zero selected client. If either is missing, the result is false.
     */
    fun isViewingClient(): Boolean = isInCoachMode() && getSelectedClientUserId() != 0L
    fun isViewingOtherUser(): Boolean = isViewingClient()
    fun getClientCount(): Int = SharedHelpers.getPreferenceInt(VelratoAppBase.prefs, Prefs.COACH_CLIENT_COUNT, 0)
    fun isProfileNavigationDisabled(): Boolean = bool(KEY_PROFILE_NAVIGATION_DISABLED, false)
    /**
     * Defaults to true, so the bottom navigation shows until the key is stored as false.
     */
    fun hasBottomNavigation(): Boolean = bool(KEY_BOTTOM_NAVIGATION, true)
    fun canSearchChallenges(): Boolean = hasCoachAccess()
    fun isGoogleFitSyncEnabled(): Boolean = bool(Prefs.GOOGLE_FIT_SYNC_ENABLED, false)

    companion object {
        const val KEY_PROFILE_NAVIGATION_DISABLED = "club.profile_navigation_disabled"
        const val KEY_BOTTOM_NAVIGATION = "user.bottom_navigation"

        /** 0 when nobody is signed in. */
        fun getUserId(): Long = VelratoAppBase.prefs.getUserId()
        fun isLoggedIn(): Boolean = getUserId() != 0L
        fun getAvatarUrl(): String = string(Prefs.USER_AVATAR_URL)

        /** Stored as the enum name ("KG"/"LBS"); kilograms when unset. */
        fun getWeightUnit(): WeightUnit =
            WeightUnit.values().firstOrNull { it.name.equals(string(Prefs.USER_WEIGHT_UNIT), true) } ?: WeightUnit.KG

        // Missing or null strings read as "". getWeightUnit matches names case-insensitively ("kg"
        // gives KG), and "" or an unknown name falls back to KG.
        private fun string(key: String): String = VelratoAppBase.prefs.getString(key, "") ?: ""
        // 0 stands for unset.
        private fun long(key: String): Long = VelratoAppBase.prefs.getLong(key, 0L)
        private fun bool(key: String, def: Boolean): Boolean = VelratoAppBase.prefs.getBoolean(key, def)
    }
}
