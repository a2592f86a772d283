/*
 * Answers feature checks for the user's club from the app preferences. Each check reads the
 * boolean stored under the option's prefKey and falls back to the option's enabledByDefault. For
 * example, MULTI_CLUB with nothing stored is off, and CONTACT is on.
 */
package velrato.android.common.domain.model.club

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import javax.inject.Inject

/** The features the user's club has switched on. */
class ClubFeatures @Inject constructor() {

    fun isContactEnabled(): Boolean = isFeatureEnabled(ClubFeatureOption.CONTACT)
    fun isMultiClubEnabled(): Boolean = isFeatureEnabled(ClubFeatureOption.MULTI_CLUB)
    fun isGoogleFitEnabled(): Boolean = isFeatureEnabled(ClubFeatureOption.GOOGLE_FIT)
    fun hasChallengeSearch(): Boolean = isFeatureEnabled(ClubFeatureOption.CHALLENGE_SEARCH)
    fun isChallengesEnabled(): Boolean = isFeatureEnabled(ClubFeatureOption.CHALLENGES)
    fun isGenderHidden(): Boolean = isFeatureEnabled(ClubFeatureOption.HIDE_GENDER)

    /**
     * These are companion members, so they can be called without an injected instance.
     */
    companion object {
        fun isFeatureEnabled(option: ClubFeatureOption): Boolean =
            VelratoAppBase.prefs.getBoolean(option.prefKey, option.enabledByDefault)

        fun isMessagingEnabled(): Boolean = isFeatureEnabled(ClubFeatureOption.MESSAGING)
    }
}
