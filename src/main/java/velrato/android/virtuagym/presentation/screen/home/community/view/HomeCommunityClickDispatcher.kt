/*
 * Routes clicks from many screens and list items through one View.OnClickListener. The constructor
 * takes the object that owns the clicked view and an integer actionId. onClick switches on
 * actionId, casts target to the type that id expects, and forwards the click to that object's
 * presenter, navigator, listener or a shared bus stream. Callers must pair each id with the right
 * target type, because a mismatch makes the cast throw ClassCastException at click time, not at
 * construction. Ids 0 to 28 each have their own branch, and any other id falls through to the
 * CoachUserProfileCard branch.
 */
package velrato.android.virtuagym.presentation.screen.home.community.view

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.RxJavaExtensionsUtils
import velrato.android.common.presentation.navigation.ActivityTransition
import velrato.android.common.presentation.navigation.flowconfig.ActivityFlowConfig
import velrato.android.common.presentation.widget.search.SearchBar
import velrato.android.common.presentation.widget.switchcompat.BrandAwareSwitch
import velrato.android.features.achievements.presentation.view.AchievementActivity
import velrato.android.virtuagym.domain.db.notification.operation.ReplaceNotifications
import velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.coach.clubswitcher.view.CoachClubSwitcherActivity
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardGroupItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.community.view.groups.view.GroupCardMoreItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment
import velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment
import velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView
import velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget
import velrato.android.virtuagym.presentation.screen.home.me.view.profile.ProfilePickerBus
import velrato.android.virtuagym.presentation.screen.measurement.result.view.NeoHealthOnyxMeasurementActivity
import velrato.android.virtuagym.presentation.screen.neohealth.pulse.setting.view.OpenBluetoothDeviceSettingsActivity
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.BodyCompositionFragment
import velrato.android.virtuagym.presentation.screen.progress.bodycomposition.view.list.BodyCompositionListViewHolder
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubFlexibleSchedule
import velrato.android.virtuagym.presentation.screen.schedule.webview.ClubWebSchedule
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchHeaderItemViewHolder
import velrato.android.virtuagym.presentation.screen.search.view.ExploreSearchResultItemViewHolder
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.SearchGroupsBus
import velrato.android.virtuagym.presentation.screen.socialsearch._page.group.view.SearchGroupsItemAdapter
import velrato.android.virtuagym.presentation.screen.socialsearch._page.user.view.SearchUsersActivity
import velrato.android.virtuagym.presentation.screen.socialsearch.view.SocialSearchActivity
import velrato.android.virtuagym.presentation.screen.training.summary.view.TrainingSummaryListItemView
import velrato.android.virtuagym.presentation.screen.userlist.UserListBus
import velrato.android.virtuagym.presentation.screen.userlist.view.UserListItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.WorkoutEditorBus
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorAddDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorDayItemViewHolder
import velrato.android.virtuagym.presentation.screen.workout.editor.view.WorkoutEditorImagesAdapter
import velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity
import velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard
import velrato.android.virtuagym.presentation.widget.card.achievement.AchievementCardBus
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard
import velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView
import velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard

/**
 * Both values are fixed at construction, so a given instance always performs the same action for
 * the same target; a different action needs a new instance.
 */
class HomeCommunityClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {
    /**
     * The clicked view passed in is not read; everything the action needs is reached through
     * target.
     */
    override fun onClick(view: View) {
        when (actionId) {
            0 -> {
                (target as HomeCommunityFragment).presenter.onActionButtonClicked()
            }
            // The holder's item is read when the click happens, not when the listener was created,
            // so the group opened is whichever item is bound at that moment.
            1 -> {
                val groupItemHolder = target as GroupCardGroupItemDelegateAdapter.GroupCardGroupItemViewHolder
                groupItemHolder.navigator.openGroup(groupItemHolder.item.groupId)
            }
            2 -> {
                (target as GroupCardMoreItemDelegateAdapter.GroupCardMoreItemViewHolder).navigator.openGroupList()
            }
            // The banner click is tracked first and the link is handled afterwards, so the
            // analytics event is sent even for a banner with no link.
            3 -> {
                val presenter = (target as ClubBannerItemFragment).presenter
                val builder = AnalyticsParameterBuilder(null)
                builder.add(AnalyticsParameterEvent.CONTENT_NAME, presenter.item.title)
                builder.add(AnalyticsParameterEvent.CONTENT_ID, presenter.item.id.toString())
                presenter.analyticsInteractor.track(AnalyticsEvent.ACTION_CHS_BANNER_CLICK, builder)
                // An empty link skips the deeplink handler, while the tracking above still runs.
                if (presenter.item.link.isNotEmpty()) {
                    presenter.deeplinkHandler.handle(Uri.parse(presenter.item.link), presenter.item.title)
                }
            }
            // The club switcher is started without expecting a result, unlike the coach switcher
            // in the next branch.
            4 -> {
                val navigator = (target as CustomHomeScreenFragment).presenter.navigator
                navigator.startActivity(
                    Intent(navigator.activity, ClubSwitcherActivity::class.java),
                    ActivityTransition.PUSH_IN_FROM_RIGHT
                )
            }
            // This branch starts the coach club switcher for a result, so the hosting activity
            // must handle request code 27 in its result callback to react to the choice.
            5 -> {
                val navigator = (target as AccountClubView).presenter.navigator
                navigator.startActivityForResult(
                    Intent(navigator.activity, CoachClubSwitcherActivity::class.java),
                    27,
                    ActivityTransition.PUSH_IN_FROM_RIGHT
                )
            }
            6 -> {
                (target as DevicesConnectionsWidget).presenter.navigator.openDeviceConnections()
            }
            7 -> {
                (target as NeoHealthOnyxMeasurementActivity).presenter.onDoneClicked()
            }
            // The presenter does not open the settings itself; it delegates to its view.
            8 -> {
                (target as OpenBluetoothDeviceSettingsActivity).presenter.view.openBluetoothSettings()
            }
            // Only an unread notification is marked and saved; a read one goes straight to its
            // deeplink, so repeated clicks do not write it again.
            9 -> {
                val presenter = (target as NotificationItemViewHolder).presenter
                if (!presenter.item.isRead) {
                    // The row is shown as read before the database write starts, so the change
                    // appears at once even though the save runs in the background.
                    presenter.view.showAsRead()
                    // the mapper marking the notification below has to be injected
                    presenter.notificationDataMapper
                    // The list holds a reference to presenter.item itself, so setting the three
                    // flags in the loop also changes the in-memory item the presenter uses.
                    val notifications = listOf(presenter.item)
                    for (notification in notifications) {
                        notification.isRead = true
                        notification.isSeen = true
                        notification.isDirty = true
                    }
                    // The replace operation runs in the background, and the returned subscription
                    // is stored in the presenter's subscriptionHandler.
                    val subscription = RxJavaExtensionsUtils.subscribeInBackground(
                        ReplaceNotifications(notifications).execute()
                    )
                    presenter.subscriptionHandler.add(subscription)
                }
                // The deeplink is followed whether or not the notification was unread, and no
                // title is passed with it.
                val deeplinkUri = Uri.parse(presenter.item.deeplink)
                presenter.deeplinkHandler.handle(deeplinkUri, null)
            }
            10 -> {
                (target as UserProfileActivity).presenter.onPostClicked()
            }
            // This click always opens the metric named "weight", whatever the fragment currently
            // shows.
            11 -> {
                (target as BodyCompositionFragment).presenter.openBodyMetric("weight")
            }
            12 -> {
                // The whole bound item goes to the listener, which decides what the click does.
                val bodyCompositionHolder = target as BodyCompositionListViewHolder
                bodyCompositionHolder.listener.onItemClicked(bodyCompositionHolder.item)
            }
            // Closing the schedule finishes the hosting activity; activity must be an
            // AppCompatActivity or the cast throws.
            13 -> {
                ((target as ClubFlexibleSchedule).activity as AppCompatActivity).finish()
            }
            14 -> {
                ((target as ClubWebSchedule).activity as AppCompatActivity).finish()
            }
            15 -> {
                // The header hands on item.data, not the item wrapper.
                val headerHolder = target as ExploreSearchHeaderItemViewHolder
                headerHolder.listener.onHeaderClicked(headerHolder.item.data)
            }
            16 -> {
                // The listener is nullable here, so a click made before one is set does nothing.
                val resultHolder = target as ExploreSearchResultItemViewHolder
                resultHolder.listener?.onResultClicked(resultHolder.item)
            }
            17 -> {
                // groupClicks is reached through the type SearchGroupsBus, not through the
                // holder's instance, so every holder emits into the same stream.
                val groupHolder = target as SearchGroupsItemAdapter.ViewHolder
                // the bus has to be injected before it is used
                groupHolder.searchGroupsBus
                SearchGroupsBus.groupClicks.onNext(groupHolder.item)
            }
            // findViewById must find the search bar in this activity's layout; if the lookup
            // yields null, the call on it throws.
            18 -> {
                (target as SearchUsersActivity).findViewById<SearchBar>(R.id.search_bar).showSearch(true)
            }
            19 -> {
                (target as SocialSearchActivity).findViewById<SearchBar>(R.id.search_bar).showSearch(true)
            }
            20 -> {
                // The switch's current checked state is read and its inverse written back, so each
                // click flips it once; a switch that is on becomes off.
                val summaryItemView = target as TrainingSummaryListItemView
                summaryItemView.findViewById<BrandAwareSwitch>(velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R.id.summary_option_switch)
                    .setChecked(!summaryItemView.findViewById<BrandAwareSwitch>(velrato.android.virtuagym.pro.meplanarslpclinicaplazanarbona.R.id.summary_option_switch).isChecked())
            }
            21 -> {
                // Like the group search branch, the click goes into the shared
                // UserListBus.itemClicks stream that all list items use.
                val userHolder = target as UserListItemViewHolder
                // the bus has to be injected before it is used
                userHolder.userListBus
                UserListBus.itemClicks.onNext(userHolder.item)
            }
            22 -> {
                // the bus has to be injected before it is used
                (target as WorkoutEditorAddDayItemViewHolder).bus
                WorkoutEditorBus.addDayClicks.onNext(null)
            }
            23 -> {
                // The day holder emits its bound item, while the add-day branch above emits no
                // item.
                val dayHolder = target as WorkoutEditorDayItemViewHolder
                // the bus has to be injected before it is used
                dayHolder.bus
                WorkoutEditorBus.dayClicks.onNext(dayHolder.item)
            }
            24 -> {
                (target as WorkoutEditorImagesAdapter).presenter.onAddImageClicked()
            }
            // The training day opened is the one for the current time, not a day chosen from the
            // history list.
            25 -> {
                (target as WorkoutHistoryActivity).presenter.navigator.openTrainingDay(Timestamp.Factory.now(), null)
            }
            26 -> {
                // The show-all click is tracked with content type "activity" before the browser is
                // opened.
                val cardPresenter = (target as ActivitiesExploreCard).cardPresenter
                val builder = AnalyticsParameterBuilder(null)
                builder.add(AnalyticsParameterEvent.CONTENT_TYPE, "activity")
                cardPresenter.analyticsInteractor.track(AnalyticsEvent.ACTION_EXPLORE_SHOW_ALL_CLICK, builder)
                // Each field is set on the builder before build() is called, so the config
                // describes browsing from now with planning enabled.
                val flowBuilder = ActivityFlowConfig.Builder()
                flowBuilder.date = Timestamp.Factory.now()
                flowBuilder.isBrowseMode = true
                flowBuilder.isPlanningEnabled = true
                val config = flowBuilder.build()
                cardPresenter.navigator.openActivityBrowser(null, false, config)
            }
            27 -> {
                // The achievement screen is opened with a fixed id of 0 in extra_achievement_id,
                // not with an id taken from a card item.
                val navigator = (target as AchievementCard).presenter.navigator
                val intent = Intent(navigator.activity, AchievementActivity::class.java)
                intent.putExtra("extra_achievement_id", 0L)
                navigator.startActivity(intent, ActivityTransition.PUSH_IN_FROM_RIGHT)
            }
            28 -> {
                // The item view emits the achievement it shows into the shared AchievementCardBus
                // stream.
                val achievementItemView = target as AchievementCardItemView
                // the bus has to be injected before it is used
                achievementItemView.bus
                AchievementCardBus.achievementClicks.onNext(achievementItemView.achievement)
            }
            else -> {
                // the bus has to be injected before it is used
                (target as CoachUserProfileCard).presenter.profilePickerBus
                // Any id outside 0 to 28 ends here, so target must be a CoachUserProfileCard; the
                // request goes into the shared ProfilePickerBus.pickerRequests stream.
                ProfilePickerBus.pickerRequests.onNext(null)
            }
        }
    }
}
