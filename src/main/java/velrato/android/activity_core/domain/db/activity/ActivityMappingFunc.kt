/*
 * Maps values passing through RxJava 1 chains for activity storage, sync tasks, API responses and
 * club screens, with one Func1 class in place of many small lambdas. Each instance holds a
 * receiver captured when the chain is built and an index that picks the branch in call. The branch
 * casts the receiver and the incoming value to the types it expects, so a wrong pairing of index
 * and receiver fails with ClassCastException. Branches either transform the value, run a side
 * effect and pass the value through, or return a new Single for the caller to flatten. Any index
 * without its own branch goes to the member-picture mapping.
 */
package velrato.android.activity_core.domain.db.activity

import android.database.Cursor
import android.text.TextUtils

import androidx.camera.core.internal.SharedCallbacks

import com.bluelinelabs.logansquare.LoganSquare
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.SharedHelpers
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler

import mapping.AddMemberPictureSingleMappingFunc

import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestDelete
import velrato.android.activity_core.domain.api.activity.request.ActivityApiRequestPut
import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.activity_core.domain.api.activity.requester.ActivityRequester
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.activity_core.domain.db.activitydefinition.operation.InsertActivityDefinitionsListTransaction
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionEquipmentRepository
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.sync.activity.ActivitySyncTask
import velrato.android.activity_core.domain.sync.activity.DeletedActivityResultHandler
import velrato.android.activity_core.domain.sync.activity.SendDeletedActivities
import velrato.android.activity_core.domain.sync.activity.SendUpdatedActivities
import velrato.android.activity_core.domain.sync.activity.UpdatedActivityResultHandler
import velrato.android.activity_core.domain.sync.activitydefinition.ClubActivityDefinitionsSyncTask
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitions
import velrato.android.activity_core.domain.sync.activitydefinition.DownloadActivityDefinitionsMine
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.http.HttpResponse
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.remoteconfig.FirebaseRemoteConfigInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.club.ClubOpeningPeriodHandler
import velrato.android.common.domain.api.club.jsonmodel.ClubOpeningPeriodJsonModel
import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester
import velrato.android.common.domain.api.userprivacy.response.UserPrivacyApiResponse
import velrato.android.common.domain.db.clubgoal.operation.ReplaceClubGoalsForClub
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.domain.model.club.feature.ClubFeatureOption
import velrato.android.common.domain.model.club.service.ClubService
import velrato.android.common.domain.model.goal.GoalRetrieveInteractor
import velrato.android.common.domain.model.user.User
import velrato.android.common.domain.model.user.UserMapper
import velrato.android.common.domain.sync.CommonSyncTimestampTracker
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.permissions.SyncPermissionInteractor
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask
import velrato.android.common.domain.sync.task.club.ClubGoalSyncTask
import velrato.android.common.domain.sync.task.user.UserSyncTask
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.logging.Logger
import velrato.android.ui.activity.domain.model.activity.ActivityMultipleSaveInteractor
import velrato.android.ui.activity.domain.model.activity.ActivitySaveResultMapper
import velrato.android.virtuagym.domain.sync.task.clubevent.ClubEventSyncTask
import velrato.android.virtuagym.domain.sync.task.coach.SendUnsyncedCoachClients
import velrato.android.virtuagym.domain.sync.task.googlefit.GoogleFitSyncTask
import velrato.android.virtuagym.domain.sync.task.group.DownloadJoinedGroups
import velrato.android.virtuagym.domain.sync.worker.FitnessActivityDirtySyncWorker
import velrato.android.virtuagym.domain.sync.worker.FitnessChallengeUpdateSyncWorker
import velrato.android.virtuagym.presentation.screen.checkinbarcode.show.presenter.CheckInBarcodeGetInteractor
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItem
import velrato.android.virtuagym.presentation.screen.club.detail.model.ClubDetailItemMapper
import velrato.android.virtuagym.presentation.screen.club.detail.presenter.ClubDetailPresenter
import velrato.android.virtuagym.presentation.screen.club.detail.view.contact.ClubContactItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.location.ClubLocationItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.openinghours.ClubOpeninghoursItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServiceItem
import velrato.android.virtuagym.presentation.screen.club.detail.view.services.ClubServicesItem
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.presentation.screen.coach.client.detail.model.MemberPictureInteractor

import java.util.ArrayList
import java.util.TreeSet
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import rx.Single
import rx.functions.Func1
import rx.internal.util.ScalarSynchronousSingle

/**
 * Func1 shared by several Rx chains; [caseIndex] selects the mapping and [receiver] is the captured value.
 */
public class ActivityMappingFunc(val receiver: Any?, val caseIndex: Int) : Func1<Any?, Any?> {
    /**
     * Picks a branch by caseIndex and returns its result as Any?, so the caller must know what
     * type that branch yields: a list, Int, Boolean, Unit, a model, null, or a Single to flatten.
     * Indexes 0 to 28 each have their own branch, and any other value, negative ones included,
     * reaches the else branch.
     */
    override fun call(param1: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                // Leaves the whole cursor-to-timestamps mapping to the repository, so whether the
                // cursor gets closed depends on that method.
                val repository = receiver as ActivityRepository
                return repository.mapToTimestamps(param1 as Cursor)
            }
            1 -> {
                val cursor = param1 as Cursor
                // TreeSet drops duplicates and sorts the names, so rows holding "mat, ball" and
                // "ball" give the single sorted list [ball, mat].
                val activityEquipmentSet = TreeSet<String>()
                val bodyEquipmentSet = TreeSet<String>()

                while (cursor.moveToNext()) {
                    val activityEquipment = CursorHelper.getString(cursor, ActivityDefinitionTable.ACTIVITY_EQUIPMENT)
                    val bodyEquipment = CursorHelper.getString(cursor, ActivityDefinitionTable.BODY_EQUIPMENT)

                    if (activityEquipment != null) {
                        // Activity equipment is split only on comma followed by a space, so
                        // "mat,ball" is kept as one entry.
                        if (activityEquipment.contains(", ")) {
                            activityEquipmentSet.addAll(activityEquipment.split(", "))
                        } else {
                            activityEquipmentSet.add(activityEquipment)
                        }
                    }

                    if (bodyEquipment != null) {
                        // Body equipment is split on a bare comma, so "arms,legs" gives [arms,
                        // legs], while "arms, legs" gives "arms" and " legs" with the leading
                        // space kept.
                        if (bodyEquipment.contains(",")) {
                            bodyEquipmentSet.addAll(bodyEquipment.split(","))
                        } else {
                            bodyEquipmentSet.add(bodyEquipment)
                        }
                    }
                }

                // The cursor is closed here, after every row is read, because this branch owns it;
                // a caller must not reuse it afterwards.
                cursor.close()

                // Both lists are built from sorted sets, so they come out alphabetical; a cursor
                // with no rows gives two empty lists.
                return PlanDefinitionEquipmentRepository.Result(activityEquipmentSet.toList(), bodyEquipmentSet.toList())
            }
            2 -> {
                val cursor = param1 as Cursor
                // An empty result yields 0 instead of reading a missing row; the query must alias
                // its count column as "count". The cursor is closed once read.
                return cursor.use { if (it.moveToFirst()) CursorHelper.getInt(it, "count") else 0 }
            }
            3 -> {
                val startedAt = receiver as Timestamp
                val foundPlanDefinitionIds = param1 as List<*>
                // Elapsed time is the current wall clock minus startedAt, for example 1,000,250 ms
                // minus 1,000,000 ms logs 250ms; the list itself passes through unchanged.
                Logger.d("Query time: UnusedPlanDefinitions: " + (System.currentTimeMillis() - startedAt.toMillis()) + "ms")
                return foundPlanDefinitionIds
            }
            4 -> {
                val task = receiver as ActivitySyncTask
                // fails when the sync bus was not injected
                task.syncBus
                // Posts the ACTIVITY option so listeners on the sync bus know activities have
                // synced, then returns the upstream value unchanged.
                SyncBus.post(CommonSyncTimestampTracker.Options.ACTIVITY)
                return param1
            }
            5 -> {
                val sendDeletedActivities = receiver as SendDeletedActivities
                val activities = param1 as List<Activity>
                // Builds one delete request per activity. Success goes to the handler with index
                // 0, and an error is replaced by the handler with index 1, so each request's
                // failure is dealt with for that activity alone. An empty list gives an empty
                // request list for mergeRequests.
                val requests = activities.map { activity ->
                    val requester: ActivityRequester = sendDeletedActivities.activityRequester
                    val userDetails: UserDetails = requester.userDetails
                    val isInCoachMode = userDetails.isInCoachMode()
                    requester.executeApiRequest(ActivityApiRequestDelete(activity, isInCoachMode))
                        .flatMap(DeletedActivityResultHandler(sendDeletedActivities, activity, 0))
                        .onErrorResumeNext(DeletedActivityResultHandler(sendDeletedActivities, activity, 1)::call)
                }
                // fails when the requester was not injected
                sendDeletedActivities.activityRequester
                return ApiRequester.mergeRequests(requests)
            }
            6 -> {
                val sendUpdatedActivities = receiver as SendUpdatedActivities
                val activities = param1 as List<Activity>
                // Builds one PUT request per activity from its JSON body and remote id, with
                // handler index 0 on success and index 1 on error, as the delete branch does.
                val requests = activities.map { activity ->
                    val requester: ActivityRequester = sendUpdatedActivities.activityRequester
                    val body: ActivityJsonRequestBody = requester.createRequestBody(activity)
                    // Every activity must already have a remote id. A null here throws
                    // NullPointerException while the list is being built, before mergeRequests is
                    // reached.
                    val remoteId: Long = activity.remoteId!!
                    requester.executeApiRequest(ActivityApiRequestPut(body, remoteId))
                        .flatMap(UpdatedActivityResultHandler(sendUpdatedActivities, activity, 0))
                        .onErrorResumeNext(UpdatedActivityResultHandler(sendUpdatedActivities, activity, 1)::call)
                }
                // fails when the requester was not injected
                sendUpdatedActivities.activityRequester
                return ApiRequester.mergeRequests(requests)
            }
            7 -> {
                val task = receiver as ClubActivityDefinitionsSyncTask
                // fails when the data mapper was not injected
                task.dataMapper
                // Branches 7, 8 and 9 differ only in the receiver type checked. Each inserts the
                // downloaded definitions in a single transaction and returns what execute returns.
                return InsertActivityDefinitionsListTransaction(param1 as List<*>).execute()
            }
            8 -> {
                val task = receiver as DownloadActivityDefinitions
                // fails when the data mapper was not injected
                task.dataMapper
                return InsertActivityDefinitionsListTransaction(param1 as List<*>).execute()
            }
            9 -> {
                val task = receiver as DownloadActivityDefinitionsMine
                // fails when the data mapper was not injected
                task.dataMapper
                return InsertActivityDefinitionsListTransaction(param1 as List<*>).execute()
            }
            10 -> {
                // Ignores the input and returns the captured flag, so a chain can swap any
                // emission for a fixed Boolean.
                return receiver as Boolean?
            }
            11 -> {
                val httpResponse: HttpResponse = param1 as ApiResponse<*>
                // A response that is not successful, a body that is not JSON, or a missing
                // "result" all give null rather than an error, and only the parse failures are
                // logged.
                return if (httpResponse.isSuccessful()) {
                    try {
                        // The body is parsed twice: first as an object to pull out the "result"
                        // string, then that string is parsed with LoganSquare into the privacy
                        // response, whose userPrivacy is returned.
                        val jsonObject = JSONObject(httpResponse.body)
                        LoganSquare.parse(jsonObject.getString("result"), UserPrivacyApiResponse::class.java).userPrivacy
                    } catch (e: Exception) {
                        Logger.logError(e)
                        null
                    }
                } else {
                    null
                }
            }
            // Branches 12, 13 and 23 pass the receiver and the list to a static helper on the
            // receiver's own class and return its result unchanged.
            12 -> return GoalRetrieveInteractor.mapGoals(receiver as GoalRetrieveInteractor, param1 as List<*>)
            13 -> return ClubBannerSyncTask.saveBanners(receiver as ClubBannerSyncTask, param1 as List<*>)
            14 -> {
                val task = receiver as ClubGoalSyncTask
                // fails when the data mapper was not injected
                task.clubGoalDataMapper
                return ReplaceClubGoalsForClub(param1 as List<*>).execute()
            }
            15 -> {
                val task = receiver as UserSyncTask
                // User properties for analytics are refreshed before the remote config fetch
                // starts, each time a user sync passes through here.
                task.analyticsInteractor.refreshUserProperties()
                val remoteConfigInteractor: FirebaseRemoteConfigInteractor = task.firebaseRemoteConfigInteractor
                // TimeUnit turns 12 hours into 43,200 seconds, the minimum interval passed to the
                // fetch handler.
                val minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(12L)
                val fetchHandler: ConfigFetchHandler = remoteConfigInteractor.remoteConfig.fetchHandler
                val fetchTask = fetchHandler.fetchedConfigsCache.get()
                // The cached configs are loaded first, then handed to the fetch handler along with
                // the interval and an empty map, on the handler's own executor. A successful fetch
                // is mapped to a null Void so the completion listener only has to check
                // isSuccessful.
                fetchTask.continueWithTask(fetchHandler.executor) { fetchHandler.fetchIfCacheExpiredAndNotThrottled(it, minimumFetchIntervalInSeconds, HashMap()) }
                    .onSuccessTask { Tasks.forResult<Void>(null) }
                    .addOnCompleteListener { task ->
                        // Activates what was fetched, or logs the failure.
                        if (task.isSuccessful) {
                            remoteConfigInteractor.remoteConfig.activate().addOnFailureListener(SharedCallbacks(0))
                        } else {
                            Logger.d("Remote config fetch failed: " + task.exception?.message)
                        }
                    }
                // The fetch and activation run asynchronously, so the upstream value is returned
                // at once without waiting for remote config.
                return param1
            }
            16 -> {
                val videoId = receiver as String
                val response = param1 as String
                return try {
                    // Expects a "video" object holding a "thumbs" object and a "title"; if any is
                    // missing, a JSONException is thrown and the branch returns null.
                    val videoObject = JSONObject(response).getJSONObject("video")
                    val thumbnailUrl = videoObject.getJSONObject("thumbs").getString("640")
                    val title = videoObject.getString("title")
                    // The player link is built from the captured video id, not from anything in
                    // the response.
                    VimeoMetaDetailRequester.VimeoMetaData(
                        "https://player.vimeo.com/video/$videoId",
                        title,
                        thumbnailUrl,
                    )
                } catch (e: JSONException) {
                    Logger.logError(e)
                    null
                }
            }
            17 -> {
                val httpResponse: HttpResponse = param1 as ApiResponse<*>
                // Always returns a Single, so the caller can flatMap. For a body
                // {"result":{"filename":"a.jpg"}} it emits "a.jpg"; a failed response or a parse
                // error emits an empty string instead of an error.
                return if (httpResponse.isSuccessful()) {
                    try {
                        val json = JSONObject(httpResponse.body)
                        val fileName = json.getJSONObject("result").getString("filename")
                        Logger.d("Image file name : $fileName")
                        ScalarSynchronousSingle.create(fileName)
                    } catch (e: JSONException) {
                        Logger.logError(e)
                        ScalarSynchronousSingle.create("")
                    }
                } else {
                    ScalarSynchronousSingle.create("")
                }
            }
            // Ignores the input and emits the captured activity, for example after a save that
            // only signals completion.
            18 -> return receiver as Activity
            19 -> {
                val interactor = receiver as ActivityMultipleSaveInteractor
                val activities = param1 as List<Activity>
                // All activities are inserted in one call, and the insert result is mapped
                // together with the same list so each result can be matched to its activity.
                return interactor.activityDataMapper.insertAll(activities).map(ActivitySaveResultMapper(activities, 0))
            }
            20 -> {
                val task = receiver as ClubEventSyncTask
                val permissionInteractor: SyncPermissionInteractor = task.syncPermissionInteractor
                permissionInteractor.getUserDetails()
                // Syncs only when all three hold: a user is logged in, the user is not in coach
                // mode, and the club has the SCHEDULE feature. Logged out, coach mode or no
                // schedule each lead to the skip branch.
                val shouldSync = if (UserDetails.isLoggedIn() && !permissionInteractor.getUserDetails().isInCoachMode()) {
                    permissionInteractor.getClubFeatures()
                    ClubFeatures.isFeatureEnabled(ClubFeatureOption.SCHEDULE)
                } else {
                    false
                }
                return if (shouldSync) {
                    Logger.d("Run club event sync task")
                    // Wraps the download in a Single so that both branches hand the caller a
                    // Single.
                    Single.create(task.downloadClubEvents)
                } else {
                    Logger.d("Run club event sync task -- SKIPPED")
                    // A skipped sync emits 0, so downstream code sees a normal result and not an
                    // error.
                    ScalarSynchronousSingle.create(0)
                }
            }
            21 -> {
                val sendUnsyncedCoachClients = receiver as SendUnsyncedCoachClients
                val clients = param1 as List<CoachClient>
                val requests = clients.map { client ->
                    val memberId = SharedHelpers.getPreferenceLong(VelratoAppBase.prefs, Prefs.MEMBER_ID, 0L)
                    sendUnsyncedCoachClients.addCoachClientRemoteInteractor.addClient(client, memberId)
                }
                // fails when the requester was not injected
                sendUnsyncedCoachClients.requester
                return ApiRequester.mergeRequests(requests)
            }
            22 -> {
                val task = receiver as GoogleFitSyncTask
                // fails when the sync bus was not injected
                task.syncBus
                SyncBus.post(CommonSyncTimestampTracker.Options.ACTIVITY)
                // Posts the ACTIVITY sync option, as branch 4 does, but returns 0 in place of the
                // input.
                return 0
            }
            23 -> return DownloadJoinedGroups.saveGroups(receiver as DownloadJoinedGroups, param1 as List<*>)
            24 -> {
                val worker = receiver as FitnessActivityDirtySyncWorker
                val isDirty = param1 as Boolean
                // Branches 24 and 25 behave the same: true runs the plan and activity sync and
                // returns its result, while false logs and emits 0.
                return if (isDirty) {
                    worker.sendPlanAndActivitySyncTask.run()
                } else {
                    Logger.d("Nothing to sync - no dirty activities")
                    ScalarSynchronousSingle.create(0)
                }
            }
            25 -> {
                val worker = receiver as FitnessChallengeUpdateSyncWorker
                val needsSync = param1 as Boolean
                return if (needsSync) {
                    worker.sendPlanAndActivitySyncTask.run()
                } else {
                    Logger.d("Nothing to sync - no dirty activities")
                    ScalarSynchronousSingle.create(0)
                }
            }
            26 -> {
                val interactor = receiver as CheckInBarcodeGetInteractor
                val barcodes = param1 as List<*>
                // Stores the barcodes on the interactor so later calls can read them, and passes
                // the same list on.
                interactor.barcodes = barcodes
                return barcodes
            }
            27 -> {
                val presenter = receiver as ClubDetailPresenter
                val club = param1 as Club?
                return if (club != null) {
                    val clubDetailItemMapper: ClubDetailItemMapper = presenter.clubDetailItemMapper
                    // TextUtils.isEmpty treats null and "" alike, so the club's general email is
                    // used whenever the contact email is null or blank.
                    val contactEmail = if (TextUtils.isEmpty(club.contactEmail)) club.email else club.contactEmail
                    // Contact is allowed when the contact feature is on; otherwise it is allowed
                    // only if messaging is enabled.
                    val canContact = if (!clubDetailItemMapper.getClubFeatures().isContactEnabled()) {
                        clubDetailItemMapper.getClubFeatures()
                        ClubFeatures.isMessagingEnabled()
                    } else {
                        true
                    }
                    val contactItem = ClubContactItem(
                        club.remoteId,
                        club.name,
                        contactEmail,
                        club.primaryColor,
                        club.phoneNumber,
                        club.websiteUrl,
                        club.socialUrl,
                        club.logoUrl,
                        canContact,
                    )
                    val openingPeriods: List<ClubOpeningPeriodJsonModel> = club.openingPeriods
                    // The opening-hours section is built only when periods exist, and is null
                    // otherwise.
                    val openingHoursItem = if (openingPeriods.isNotEmpty()) {
                        val clubOpeningPeriods = if (openingPeriods.isEmpty()) {
                            ArrayList()
                        } else {
                            ClubOpeningPeriodHandler(openingPeriods).periods
                        }
                        ClubOpeninghoursItem(clubOpeningPeriods, club.openingHoursNote)
                    } else {
                        null
                    }
                    // The location section needs coordinates; a club without them gets a null
                    // location item.
                    val coordinates = club.getCoordinates()
                    val locationItem = if (coordinates != null) {
                        ClubLocationItem(club.name, club.address, coordinates)
                    } else {
                        null
                    }
                    val clubServiceModels: List<ClubServiceJsonModel> = club.services
                    val servicesItem = if (clubServiceModels.isNotEmpty()) {
                        // Each service image URL is the platform base URL followed by
                        // "/images/club_services/" and the image name, for example base +
                        // "/images/club_services/yoga.png".
                        val imageBaseUrl = StringBuilder().append(clubDetailItemMapper.platformUrl.getBaseUrl()).append("/images/club_services/").toString()
                        val services = if (clubServiceModels.isEmpty()) {
                            ArrayList()
                        } else {
                            clubServiceModels.map { ClubService(it) }
                        }
                        ClubServicesItem(
                            services.map {
                                ClubServiceItem(
                                    StringBuilder(imageBaseUrl).append(it.imageName).toString(),
                                    it.name,
                                )
                            },
                        )
                    } else {
                        null
                    }
                    val detailItem = ClubDetailItem(
                        club.remoteId,
                        contactItem,
                        openingHoursItem,
                        locationItem,
                        servicesItem,
                    )
                    val userMapper: UserMapper = clubDetailItemMapper.userMapper
                    val user: User = userMapper.getCurrentUser()
                    // Shows the club switch when multi-club is enabled or the user belongs to more
                    // than one club. One club with multi-club off gives false; two clubs give
                    // true.
                    detailItem.showClubSwitch = clubDetailItemMapper.getClubFeatures().isMultiClubEnabled() || user.clubs.size > 1
                    detailItem
                } else {
                    null
                }
            }
            28 -> {
                val presenter = receiver as MedicalInfoPresenter
                // Only tracks the save click and returns Unit; no data moves through this branch.
                presenter.analyticsInteractor.track(AnalyticsEvent.ACTION_CLIENT_MEDICAL_STATUS_SAVE_CLICKED)
                return Unit
            }
            else -> {
                // Unlike branch 17, this branch parses the body without checking isSuccessful, and
                // it needs the member picture interactor as receiver.
                val interactor = receiver as MemberPictureInteractor
                val httpResponse: HttpResponse = param1 as ApiResponse<*>
                return try {
                    val json = JSONObject(httpResponse.body)
                    val fileName = json.getJSONObject("result").getString("filename")
                    Logger.d("Image file name : $fileName")
                    // Reads the uploaded file name, looks up the current client, saves the name on
                    // that client, and maps the save result with the mapping func using index 9.
                    interactor.coachClientRepository.getCurrentClient().flatMap { interactor.savePictureFileName(it, fileName) }.map(AddMemberPictureSingleMappingFunc(9))

                } catch (e: JSONException) {
                    Logger.logError(e)
                    // A body without result.filename emits false, so the caller gets a failed save
                    // and not an error.
                    ScalarSynchronousSingle.create(false)
                }
            }
        }
    }
}
