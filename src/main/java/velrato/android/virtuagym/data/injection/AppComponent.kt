/*
 * The Dagger component built with AppModule; Dagger generates DaggerAppComponent, which Injector
 * uses. It has two kinds of methods. Members-injection methods take an object and fill its @Inject
 * fields. Provision methods return a fresh instance built from an @Inject constructor or a module.
 * None of its bindings is scoped, so each provision call and each injected field gets a new
 * instance. Every type that an injected field or constructor needs must be buildable by Dagger, or
 * the component fails to compile.
 */
package velrato.android.virtuagym.data.injection

import dagger.Component

/** The app's one Dagger component (no scopes): an inject method per class that injects itself. */
@Component(modules = [AppModule::class])
interface AppComponent {
    /**
     * Overloads are chosen by the argument's static type. Dagger injects only the fields visible
     * from the declared parameter type, so a subclass must get its own method for its own fields.
     */
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.overview.grid.ChallengeViewHolder)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.overview.view.ChallengeOverviewActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.information.ChallengeInformationFragment)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardUserItemViewHolder)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardFragment)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.detail.tabs.leaderboard.view.ChallengeLeaderboardHeaderItemViewHolder)
    fun inject(target: velrato.android.virtuagym.presentation.screen.challenge.detail.view.ChallengeDetailActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.coach.credit.view.ClubMemberCreditDetailActivity)
    /**
     * The target is a nested ViewHolder class and needs its own entry, like any other type.
     */
    fun inject(target: velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewAdapter.ViewHolder)
    fun inject(target: velrato.android.virtuagym.presentation.widget.card.coach.product.ClubMemberProductCard)
    fun inject(target: velrato.android.virtuagym.presentation.screen.home.custom.view.CustomHomeScreenFragment)
    fun inject(target: velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment)
    fun inject(target: velrato.android.virtuagym.presentation.screen.group.detail.view.GroupDetailActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.workout.history.view.WorkoutHistoryActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.home.me.view.club.AccountClubView)
    fun inject(target: velrato.android.virtuagym.presentation.screen.home.me.view.devices.DevicesConnectionsWidget)
    fun inject(target: velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder)
    fun inject(target: velrato.android.virtuagym.presentation.widget.activity.explore.view.ActivitiesExploreCard)
    fun inject(target: velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCard)
    fun inject(target: velrato.android.virtuagym.presentation.widget.card.achievement.view.AchievementCardItemView)
    fun inject(target: velrato.android.virtuagym.presentation.widget.card.coach.accountheaderuserprofile.view.CoachUserProfileCard)
    fun inject(target: velrato.android.ui.activity.presentation.screen.activity.browser.view.ActivityBrowserActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.club.detail.view.ClubDetailActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.club.switcher.view.ClubSwitcherActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.coach.client.coaching.intake.view.IntakeCard)
    fun inject(target: velrato.android.ui.activity.presentation.screen.activity.detail.view.ActivityDetailHistoryActivity)
    /**
     * WorkoutDetailActivity calls this through Injector.getActivityComponent(this).inject(this).
     * Dagger then fills retrieveInteractor, copyWorkoutInteractor, durationFormatter and
     * navigator, each as a new instance.
     */
    fun inject(target: velrato.android.ui.activity.presentation.screen.workout.detail.view.WorkoutDetailActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.workout.schedule.view.ScheduleWorkoutActivity)
    fun inject(target: velrato.android.virtuagym.presentation.screen.coach.client.note.overview.view.NoteOverviewFragment)
    fun inject(target: velrato.android.virtuagym.presentation.widget.card.coach.profileheader.view.CoachProfileHeaderCard)

    /**
     * Dagger accepts any name for a one-parameter members-injection method, so these work the same
     * way as the inject overloads.
     */
    fun injectChallengeItemView(target: velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeItemView)
    fun injectChallengeCard(target: velrato.android.virtuagym.presentation.widget.card.challenge.view.ChallengeCard)

    // Sync tasks, workers and interactors that other parts of the app run (each maps its Rx chain through a shared callback).
    fun activitySyncTask(): velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
    /**
     * Unscoped, so each call builds a new sync task along with its own dependencies.
     */
    fun clubActivityDefinitionsSyncTask(): velrato.android.activity_core.domain.sync.activitydefinition.ClubActivityDefinitionsSyncTask
    fun downloadActivityDefinitions(): velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitions
    fun downloadActivityDefinitionsMine(): velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitionsMine
    fun goalRetrieveInteractor(): velrato.android.common.domain.model.goal.GoalRetrieveInteractor
    fun clubGoalSyncTask(): velrato.android.common.domain.sync.task.club.ClubGoalSyncTask
    fun userSyncTask(): velrato.android.common.domain.sync.task.user.UserSyncTask
    fun activityMultipleSaveInteractor(): velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor
    fun clubEventSyncTask(): velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask
    fun sendUnsyncedCoachClients(): velrato.android.virtuagym.domain.sync.task.coach.SendUnsyncedCoachClients
    fun googleFitSyncTask(): velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
    /**
     * Each call returns a new worker instance. Callers that need one shared worker must keep the
     * one they get.
     */
    fun fitnessActivityDirtySyncWorker(): velrato.android.virtuagym.domain.sync.worker.FitnessActivityDirtySyncWorker
    fun fitnessCoachNotesSyncWorker(): velrato.android.virtuagym.domain.sync.worker.FitnessCoachNotesSyncWorker
    fun fitnessChallengeUpdateSyncWorker(): velrato.android.virtuagym.domain.sync.worker.FitnessChallengeUpdateSyncWorker
    /**
     * Each call creates a separate presenter, so a screen must hold the instance it uses rather
     * than call this again.
     */
    fun medicalInfoPresenter(): velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
    fun memberPictureInteractor(): velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor
    fun clubDetailPresenter(): velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
}
