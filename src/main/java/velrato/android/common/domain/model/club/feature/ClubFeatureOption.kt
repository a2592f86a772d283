package velrato.android.common.domain.model.club.feature

/** A club setting; stored in the preferences under [prefKey] by the club sync (tests seed them). */
enum class ClubFeatureOption(val enabledByDefault: Boolean) {
    SCHEDULE(true), MESSAGING(true), CONTACT(true), MULTI_CLUB(false), GOOGLE_FIT(true),
    CHALLENGES(true), CHALLENGE_SEARCH(false), HIDE_GENDER(false);

    /**
     * For example, CHALLENGE_SEARCH is stored under "club.feature.challenge_search". lowercase()
     * uses the root locale, so the key does not depend on the device language. Renaming a constant
     * changes its key.
     */
    val prefKey: String get() = "club.feature." + name.lowercase()
}
