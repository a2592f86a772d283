/*
 * Wraps one private SharedPreferences file with typed getters and setters and defines the keys
 * stored in it. Reads return the given default when a key is missing. Each write goes through
 * apply, so a read right after sees the new value in memory while the disk write may still be
 * pending.
 */
package velrato.android.common.data.prefs

import android.content.Context

class Prefs(context: Context) {
    /**
     * Every Prefs instance opens the same file named by NAME, so all instances share one store.
     */
    private val sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)
    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)
    fun getLong(key: String, def: Long): Long = sp.getLong(key, def)
    /**
     * The default may be null, so a caller that passes null gets null for a missing key.
     */
    fun getString(key: String, def: String?): String? = sp.getString(key, def)

    fun setBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun setInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun setString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    /**
     * After a key is removed, later getters fall back to their default.
     */
    fun remove(key: String) = sp.edit().remove(key).apply()

    /**
     * Returns 0 when no user id is stored.
     */
    fun getUserId(): Long = getLong(USER_ID, 0L)

    companion object {
        const val NAME = "velrato_prefs"

        // The signed-in user (seeded by sign-in, or by tests and the start command).
        const val USER_ID = "user.user_id"
        const val USER_DISPLAY_NAME = "user.display_name"
        const val USER_AVATAR_URL = "user.avatar_url"
        const val USER_PRIMARY_CLUB_ID = "user.primary_club_id"
        const val USER_CLUB_ID = "user.club_id"
        const val USER_IS_COACH = "user.is_coach"
        const val USER_IN_COACH_MODE = "user.coach_mode"
        const val USER_IS_PRO = "user.is_pro"
        const val USER_WEIGHT_UNIT = "user.weight_unit"
        const val COACH_SELECTED_CLIENT_USER_ID = "coach.selected_client_user_id"
        const val COACH_CLIENT_COUNT = "coach.client_count"
        const val COACH_SELECTED_MEMBER_ID = "coach.selected_member_id"
        const val COACH_SELECTED_MEMBER_LOCAL_ID = "coach.selected_member_local_id"
        const val COACH_TAB_TIP_NOTES_ENABLED = "coach.tab_tip_coach_notes_enabled"
        const val MEMBER_ID = "member.member_id"
        const val SUPERCLUB_ID = "primary_club.superclub_id"
        const val GOOGLE_FIT_SYNC_ENABLED = "google_fit.sync_enabled"
        const val GOOGLE_FIT_LAST_SYNC = "google_fit.last_sync"

        const val API_BASE_URL = "api.base_url"
    }
}
