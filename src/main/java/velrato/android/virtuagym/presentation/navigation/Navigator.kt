/*
 * Builds intents for app screens and starts them from whichever Context is current. The activity
 * property is resolved again at every call, so a screen can pin itself through the setter;
 * otherwise the Injector's current activity or the application context is used. Plain starts go
 * through startActivity(intent), which adds FLAG_ACTIVITY_NEW_TASK when the origin is not an
 * Activity, as Android requires. Transitions and results take effect only when an Activity is at
 * hand.
 */
package velrato.android.virtuagym.presentation.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.common.domain.url.PlatformUrl
import velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserIntentBuilder
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.challenge.Challenge
import velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity
import velrato.android.virtuagym.presentation.screen.club.finder.view.ClubFinderActivity
import velrato.android.virtuagym.presentation.screen.diary.overview.view.DiaryActivity
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionOverviewActivity
import velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity
import velrato.android.virtuagym.presentation.screen.group.overview.view.GroupOverviewActivity
import javax.inject.Inject

/**
 * Opens screens. They start from [activity]: the one set by the screen, else the Activity that
 * last asked the Injector for its component, else the application context (as a new task).
 */
class Navigator @Inject constructor() {

    /**
     * Set only through the activity setter, which takes a non-null Context. Once set, it wins over
     * the fallbacks for the lifetime of this instance.
     */
    private var explicitActivity: Context? = null

    var activity: Context
        get() = explicitActivity ?: Injector.currentActivity ?: VelratoAppBase.context
        set(value) { explicitActivity = value }

    fun startActivity(intent: Intent) {
        val from = activity
        // Starting an activity from a non-Activity context without this flag throws at runtime.
        if (from !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        from.startActivity(intent)
    }

    /**
     * The transition is applied right after the start. It is skipped when only the application
     * context is available.
     */
    fun startActivity(intent: Intent, transition: ActivityTransition) {
        startActivity(intent)
        (activity as? Activity)?.overridePendingTransition(transition.enterAnim, transition.exitAnim)
    }

    fun startActivityForResult(intent: Intent, requestCode: Int, transition: ActivityTransition?) {
        // Without an Activity no result can come back, so this falls back to a plain start and
        // drops requestCode and transition.
        val from = activity as? Activity ?: return startActivity(intent)
        from.startActivityForResult(intent, requestCode)
        if (transition != null) from.overridePendingTransition(transition.enterAnim, transition.exitAnim)
    }

    /**
     * Sends both the remote id and the challenge object under separate extras.
     */
    fun openChallengeDetail(challenge: Challenge) = startActivity(
        Intent(activity, ChallengeDetailActivity::class.java)
            .putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE_ID, challenge.remoteId)
            .putExtra(ChallengeDetailActivity.EXTRA_CHALLENGE, challenge)
    )

    /**
     * Uses the passed context rather than the activity property, with the same new-task rule for
     * non-Activity contexts.
     */
    fun openUserProfileScreen(userId: Long, context: Context) {
        val intent = Intent(context, UserProfileActivity::class.java).putExtra(EXTRA_USER_ID, userId)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Any app that handles ACTION_VIEW for the URI opens it. Android throws
     * ActivityNotFoundException if none exists.
     */
    fun openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

    fun openClubFinder(clubs: ArrayList<Any?>) =
        startActivity(Intent(activity, ClubFinderActivity::class.java).putExtra(ClubFinderActivity.EXTRA_CLUBS, clubs))

    /**
     * Same as navigateToDay.
     */
    fun openTrainingDay(day: Timestamp, transition: ActivityTransition?) = navigateToDay(day, transition)

    fun navigateToDay(day: Timestamp, transition: ActivityTransition?) {
        // The day travels as epoch milliseconds under EXTRA_DAY.
        val intent = Intent(activity, DiaryActivity::class.java).putExtra(EXTRA_DAY, day.toMillis())
        if (transition != null) startActivity(intent, transition) else startActivity(intent)
    }

    fun openActivityBrowser(prefilledQuery: String?, multiSelect: Boolean, config: ActivityFlowConfig) {
        // Does nothing when no Activity is available, because the intent builder needs one.
        val from = activity as? Activity ?: return
        val builder = ActivityBrowserIntentBuilder(from, config)
        builder.prefilledQuery = prefilledQuery
        builder.multiSelectEnabled = multiSelect
        // Filters are always enabled, whatever the config.
        builder.filtersEnabled = true
        startActivity(builder.buildIntent())
    }

    /** The Pro purchase happens on the platform's Pro page; [translation] names the feature that asked. */
    fun openBecomePro(translation: String) = openUrl(PlatformUrl().getBaseUrl() + "/pro?feature=" + Uri.encode(translation))

    /**
     * The group id travels under GroupDetailActivity.EXTRA_GROUP_ID.
     */
    fun openGroup(groupId: Long): Unit = startActivity(Intent(activity, GroupDetailActivity::class.java).putExtra(GroupDetailActivity.EXTRA_GROUP_ID, groupId))

    fun openGroupList(): Unit = startActivity(Intent(activity, GroupOverviewActivity::class.java))

    fun openDeviceConnections(): Unit = startActivity(Intent(activity, ConnectionOverviewActivity::class.java))

    companion object {
        // Extra key for the user id read by the profile screen.
        const val EXTRA_USER_ID = "extra_user_id"
        // Extra key for the diary day, in milliseconds.
        const val EXTRA_DAY = "extra_day"
    }
}
