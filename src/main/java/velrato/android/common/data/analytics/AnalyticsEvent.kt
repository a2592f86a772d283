/*
 * Events that callers pass to AnalyticsInteractor.track, which records eventName unchanged.
 */
package velrato.android.common.data.analytics

enum class AnalyticsEvent(val eventName: String) {
    ACTION_CLIENT_MEDICAL_STATUS_SAVE_CLICKED("action_client_medical_status_save_clicked"),
    ACTION_ADD_WORKOUT("action_add_workout"),
    ACTION_CHS_BANNER_CLICK("action_chs_banner_click"),
    ACTION_EXPLORE_SHOW_ALL_CLICK("action_explore_show_all_click"),
}
