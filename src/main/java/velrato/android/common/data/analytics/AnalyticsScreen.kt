/*
 * Screen names; trackScreen records them with a "screen_" prefix, so CHALLENGE_DETAIL is logged as
 * "screen_challenge_detail".
 */
package velrato.android.common.data.analytics

enum class AnalyticsScreen(val screenName: String) {
    CHALLENGE_DETAIL("challenge_detail"),
    CHALLENGE_OVERVIEW("challenge_overview"),
    CLIENT_CREDIT_DETAIL("client_credit_detail"),
}
