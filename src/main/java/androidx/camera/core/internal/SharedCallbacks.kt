/*
 * A single class implements many unrelated callback interfaces from camera, media playback, Rx,
 * Firebase components, maps, charts and billing. Each override either does one fixed thing or
 * picks a branch by the integer kind given at construction, which is the only state and never
 * changes. The Rx call overloads convert query results: Cursors are read and then closed, lists
 * are reduced to one element, and API responses are wrapped or parsed. Interfaces whose methods
 * share a Kotlin signature are served by the same override, so any caller's argument must match
 * the type that kind's branch casts to, or a ClassCastException is thrown.
 */
package androidx.camera.core.internal

import android.content.Context
import android.database.Cursor
import android.database.DatabaseUtils
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Bundle
import android.view.Surface

import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator

import coil.EventListener
import coil.request.ImageRequest

import com.amplitude.util.Provider
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.brightcove.player.ads.ExoAdPlayer
import com.brightcove.player.data.Optional
import com.brightcove.player.event.Event
import com.brightcove.player.mediacontroller.TimedThumbnailFilter
import com.brightcove.player.render.TrackSelectionOverrideCreator
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.util.Consumer
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.FirebaseApp
import com.google.firebase.abt.component.AbtComponent
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.datatransport.TransportFactory
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import com.google.firebase.heartbeatinfo.HeartBeatConsumer
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.FirebasePerformance
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.UserAgentPublisher
import com.google.firebase.remoteconfig.RemoteConfigComponent
import com.qn.device.listener.QNResultCallback

import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.activity_core.domain.model.plandefinition.PlanDefinition
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.coaching.domain.model.medicalinfo.MedicalInfo
import velrato.android.coaching.domain.model.note.MemberNote
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.http.HttpResponse
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.domain.db.club.ClubTable
import velrato.android.common.domain.db.clubmember.ClubMemberTable
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.customhomescreensettings.CustomHomeScreenSettings
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.domain.model.socialupdate.SocialUpdate
import velrato.android.common.domain.model.user.User
import velrato.android.logging.Logger
import velrato.android.ui.activity.presentation.screen.training.gpsmap.view.GpsPathMapView
import velrato.android.virtuagym.presentation.screen.coach.client.goal.CoachClientGoalInteractor

import io.reactivex.functions.Function

import kotlin.Pair

import okhttp3.OkHttpClient

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import rx.Single
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.FuncN

/**
 * Shared implementation of many small callbacks; each instance serves the variant selected by [kind].
 */
class SharedCallbacks(@JvmField val kind: Int) : Preview.SurfaceProvider,
    Interpolator, EventListener.Factory, Provider<Any>,
    BandwidthMeter.EventListener, TimedThumbnailFilter, TrackSelectionOverrideCreator,
    ListenerSet.IterationFinishedEvent<Any>, Bundleable.Creator<Bundleable>, Consumer<Any>,
    DrmSessionManager.DrmSessionReference, ListenerSet.Event<Any>, ExtractorsFactory,
    Id3Decoder.FramePredicate, Function<Any, Any>, Func1<Any?, Any?>, Action1<Boolean>,
    Func2<Any?, Any?, Any?>, FuncN<Any?>, QNResultCallback,
    com.brightcove.player.event.EventListener, GoogleMap.OnMapClickListener,
    GoogleMap.OnCameraIdleListener, IFillFormatter, PurchasesUpdatedListener, OnFailureListener, ComponentFactory<Any> {

    /**
     * Logs only the exception message, not its stack trace; a null message is passed to the logger
     * as is.
     */
    override fun onFailure(e: Exception) {
        Logger.d(e.message)
    }

    /**
     * Kind 0 builds a Kotlin Pair of two nullable strings; every other kind builds an
     * android.util.Pair of a list and a nullable goal, and the list cast throws if the first value
     * is null or not a list.
     */
    override fun call(
        it1: Any?,
        it2: Any?,
    ): Any? {
        return when (kind) {
            0 -> Pair(it1 as String?, it2 as String?)
            else -> android.util.Pair(it1 as List<*>, it2 as CoachClientGoalInteractor.CoachClientGoal?)
        }
    }

    /**
     * Each call returns a fresh array holding a new Mp4Extractor, so no two sources share an
     * extractor instance.
     */
    override fun createExtractors(): Array<Extractor> = arrayOf<Extractor>(Mp4Extractor())

    /**
     * Ignores the URI and response headers and builds the same single MP4 extractor as the
     * no-argument overload.
     */
    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<Extractor> {
        return createExtractors()
    }

    // Keeps only COMM and MLLT frames (COM and MLL in ID3v2.2).
    override fun evaluate(majorVersion: Int, id0: Int, id1: Int, id2: Int, id3: Int): Boolean =
        id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) ||
            id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2)

    /**
     * Forwards the tapped position to GpsPathMapView's static handler.
     */
    override fun onMapClick(point: LatLng) {
        GpsPathMapView.handleMapClick(point)
    }

    /**
     * Camera-idle events are ignored.
     */
    override fun onCameraIdle() {}

    /**
     * No work is done after a batch of listener events finishes.
     */
    override fun invoke(listener: Any, flags: FlagSet) {}

    /**
     * The cast means any listener that is not a Player.Listener throws ClassCastException.
     */
    override fun invoke(listener: Any) {
        // ExoPlayer 2.19 has no onSeekProcessed; its documented replacement is a seek discontinuity.
        (listener as Player.Listener).onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK)
    }

    /**
     * The argument must be a DrmSessionEventListener.EventDispatcher; it is told that keys have
     * loaded.
     */
    override fun accept(drmSessionEventListenerEventDispatcher: Any) {
        (drmSessionEventListenerEventDispatcher as DrmSessionEventListener.EventDispatcher).drmKeysLoaded()
    }

    /**
     * Maps one emitted value by kind; cursor branches close the cursor before returning, so the
     * caller must not read it afterwards.
     */
    override fun call(it: Any?): Any? =
        when (kind) {
            0 -> {
                // Kind 0 is the only list branch that accepts a null list: null or empty gives
                // null, otherwise the first element.
                val list = it as List<*>?
                if (!list.isNullOrEmpty()) {
                    list[0] as Activity
                } else {
                    null
                }
            }
            1 -> {
                val cursor = it as Cursor

                // Expects a single row with a count column; e.g. count 3 gives true and count 0
                // gives false.
                cursor.moveToFirst()
                val workoutExistsInPast = CursorHelper.getInt(cursor, "count") > 0
                cursor.close()

                workoutExistsInPast
            }
            2 -> {
                val cursor = it as Cursor
                val activityTypeMap = HashMap<Long, Type>()
                // Starting before the first row, moveToNext visits every row exactly once.
                while (cursor.moveToNext()) {
                    val definitionId = CursorHelper.getLong(cursor, ActivityDefinitionTable.REMOTE_ID)
                    try {
                        val typeId = CursorHelper.getInt(cursor, ActivityDefinitionTable.TYPE_ID)
                        // Rows whose type id maps to no Type are skipped, whether through a null
                        // result or the caught exception; a later row with the same remote id
                        // overwrites an earlier one.
                        val type: Type? = Type.fromRemoteId(typeId)
                        if (type != null) {
                            activityTypeMap.put(definitionId, type)
                        }
                    } catch (exception: Type.UnknownActivityDefinitionType) {
                        exception.printStackTrace()
                    }
                }
                cursor.close()
                activityTypeMap
            }
            3 -> {
                // Unlike kind 0, a null value throws on this cast.
                val list = it as List<*>
                if (list.isNotEmpty()) {
                    list.get(0) as ActivityDefinition
                } else {
                    null
                }
            }
            4 -> {
                // Wraps the possibly null Int in a Single without transforming it.
                Single.just(it as Int?)
            }
            5 -> {
                val list = it as List<*>
                if (list.isNotEmpty()) {
                    list.get(0) as PlanDefinition
                } else {
                    null
                }
            }
            6 -> {
                val cursor = it as Cursor
                val workoutDefinitionLocalIds = ArrayList<Int>()
                // Collects the definition id of every row in cursor order, keeping duplicates.
                while (cursor.moveToNext()) {
                    workoutDefinitionLocalIds.add(
                        CursorHelper.getInt(
                            cursor,
                            ActivityTable.ACTIVITY_DEFINITION_ID
                        )
                    )
                }
                cursor.close()
                workoutDefinitionLocalIds
            }
            7 -> {
                val cursor = it as Cursor
                // The whole cursor is logged first; moveToFirst then places it on the first row,
                // from which both ids are read.
                Logger.d(DatabaseUtils.dumpCursorToString(cursor))
                cursor.moveToFirst()
                val planDefinitionId = CursorHelper.getLong(cursor, "_id")
                val planId = CursorHelper.getLong(cursor, "plan_inst_id")
                cursor.close()
                // Returns the plan definition id first and the plan instance id second.
                Pair(planDefinitionId, planId)
            }
            8 -> {
                // A null activity fails here with NullPointerException instead of producing a
                // Single.
                val activity = it as Activity?
                Single.just(activity!!)
            }
            9 -> {
                val list = it as List<*>
                // firstOrNull makes an empty list give null rather than throwing.
                list.firstOrNull() as CoachClient?
            }
            10 -> {
                val list = it as List<*>
                if (list.isNotEmpty()) {
                    list.get(0) as MedicalInfo
                } else {
                    null
                }
            }
            11 -> {
                val list = it as List<*>
                // Takes the last note rather than the first; an empty list gives null.
                list.lastOrNull() as MemberNote?
            }
            12 -> {
                // The user response becomes the second AccessResponse argument, with the other two
                // left null.
                AccessResponse(null, it as ApiResponse<User?>, null)
            }
            13 -> {
                // Passes the value through unchanged, only retyping it.
                it as ApiResponse<User>
            }
            14 -> {
                // Reads result[0].message from a successful body, e.g.
                // {"result":[{"message":"ok"}]} yields "ok"; a failed response gives an empty
                // string, and malformed JSON, a missing key or an empty result array is logged and
                // also gives an empty string.
                val response: HttpResponse = it as ApiResponse<*>
                if (response.isSuccessful()) {
                    val responseBody = response.body
                    try {
                        val jObject: JSONObject = JSONObject(responseBody)
                        val jResult: JSONArray = jObject.getJSONArray("result")
                        val jResultObject: JSONObject = jResult.getJSONObject(0)
                        jResultObject.getString("message") as String
                    } catch (e: JSONException) {
                        Logger.logException(e)
                        ""
                    }
                } else {
                    ""
                }
            }
            15 -> {
                val list = it as List<User>
                list.firstOrNull()
            }
            16 -> {
                val list = it as List<*>
                if (list.isNotEmpty()) {
                    list.get(0) as Club
                } else {
                    null
                }
            }
            17 -> {
                val cursor = it as Cursor
                cursor.moveToFirst()
                // A missing name and an empty name both display as "-".
                val name = CursorHelper.getString(cursor, ClubTable.NAME) ?: ""
                cursor.close()
                if (name.isEmpty()) {
                    "-"
                } else {
                    name
                }
            }
            18 -> {
                val list = it as List<*>
                list.firstOrNull() as ClubMember?
            }
            19 -> {
                val cursor = it as Cursor
                var trainerUserId: String? = null
                // With no rows the result is null; the cursor is closed either way.
                if (cursor.count > 0) {
                    // Moves from before-first onto the first row; only that row is read even when
                    // several match.
                    cursor.moveToNext()
                    trainerUserId = CursorHelper.getString(cursor, ClubMemberTable.TRAINER_USER_ID)
                }
                cursor.close()
                trainerUserId
            }
            20 -> {
                val cursor = it as Cursor
                var isProvisionalTrainer: String? = null
                // Same single-row read as kind 19, returning the stored flag string, or null when
                // there are no rows.
                if (cursor.count > 0) {
                    cursor.moveToNext()
                    isProvisionalTrainer = CursorHelper.getString(
                        cursor,
                        ClubMemberTable.IS_PROVISIONAL_TRAINER
                    )
                }
                cursor.close()
                isProvisionalTrainer
            }
            21 -> {
                val listClubMember = it as List<ClubMember>
                listClubMember.firstOrNull()
            }
            22 -> {
                val listCustomHomeScreenSettings = it as List<CustomHomeScreenSettings>
                listCustomHomeScreenSettings.firstOrNull()
            }
            23 -> {
                val listSocialUpdate = it as List<SocialUpdate>
                listSocialUpdate.firstOrNull()
            }
            24 -> {
                // Kinds 24 and 26 ignore the value and emit 0.
                0
            }
            25 -> {
                // Passes the Single through, only casting it.
                it as Single<*>
            }
            26 -> {
                0
            }
            27 -> {
                val activityInfos = it as List<ActivityInfo>
                // Extracts each info's activity in order; any info without an activity throws
                // NullPointerException.
                activityInfos.map { it.activity!! }
            }
            28 -> {
                val activities = it as List<Activity>
                // Picks the first activity flagged isHKDuplicate, or null when none is flagged.
                activities.firstOrNull { it.isHKDuplicate }
            }
            else -> {
                // Fallback for any kind not listed, including negative ones: removes null elements
                // and keeps the order of the rest.
                val list = it as List<*>
                list.filterNotNull()
            }
        }

    override fun call(t: Boolean?) {
        // Every variant ignores the emitted value.
    }

    /**
     * Rebuilds AudioAttributes from a bundle keyed by the field indices 0 to 4 written as radix-36
     * strings; absent keys keep the builder's defaults, so an empty bundle yields default
     * attributes.
     */
    override fun fromBundle(bundle: Bundle): Bundleable =
        AudioAttributes.Builder().let {
            if (bundle.containsKey(Util.intToStringMaxRadix(0)))
                it.setContentType(bundle.getInt(Util.intToStringMaxRadix(0)))
            if (bundle.containsKey(Util.intToStringMaxRadix(1)))
                it.setFlags(bundle.getInt(Util.intToStringMaxRadix(1)))
            if (bundle.containsKey(Util.intToStringMaxRadix(2)))
                it.setUsage(bundle.getInt(Util.intToStringMaxRadix(2)))
            if (bundle.containsKey(Util.intToStringMaxRadix(3)))
                it.setAllowedCapturePolicy(bundle.getInt(Util.intToStringMaxRadix(3)))
            if (bundle.containsKey(Util.intToStringMaxRadix(4)))
                it.setSpatializationBehavior(bundle.getInt(Util.intToStringMaxRadix(4)))
            it.build()
        }

    /**
     * Every call looks the easing up by name again and converts the input to double and the result
     * back to float.
     */
    override fun getInterpolation(input: Float): Float {
        // Kinds 0 and any value above 6 both fall through to the standard easing.
        return when (kind) {
            1 -> {
                Easing.getInterpolator("accelerate").get(input.toDouble()).toFloat()
            }
            2 -> {
                Easing.getInterpolator("decelerate").get(input.toDouble()).toFloat()
            }
            3 -> {
                Easing.getInterpolator("linear").get(input.toDouble()).toFloat()
            }
            4 -> {
                // Kind 4 uses a spline through the listed control values instead of a named curve.
                Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(input.toDouble()).toFloat()
            }
            5 -> {
                Easing.getInterpolator("overshoot").get(input.toDouble()).toFloat()
            }
            6 -> {
                Easing.getInterpolator("anticipate").get(input.toDouble()).toFloat()
            }
            else -> {
                Easing.getInterpolator("standard").get(input.toDouble()).toFloat()
            }
        }
    }

    /**
     * The fill of each line reaches down to that data set's own lowest y value rather than to
     * zero.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet, dataProvider: LineDataProvider): Float {
        return dataSet.yMin
    }

    /**
     * Each call creates a new OkHttpClient, so clients obtained from separate calls share no
     * connection pool or cache.
     */
    override fun get(): Any {
        return OkHttpClient()
    }

    /**
     * Every image request gets the no-op event listener.
     */
    override fun create(request: ImageRequest): EventListener {
        return EventListener.NONE
    }

    /**
     * Removes null thumbnails and keeps the order of the rest.
     */
    override fun filter(list: List<*>): List<*> {
        return list.filterNotNull()
    }

    /**
     * Logs the type and property map of every Brightcove event received.
     */
    override fun processEvent(brightcoveEvent: Event) {
        Logger.d("EVENT - " + brightcoveEvent.type + " - properties: " + brightcoveEvent.properties)
    }

    /**
     * Only kind 2 reads dependencies from the container; the other kinds construct their component
     * with no arguments, and any kind outside 0 to 6 gives RemoteConfigComponent.
     */
    override fun create(container: ComponentContainer): Any {
        return when (kind) {
            0 -> AbtComponent()
            1 -> TransportFactory()
            // The controller takes the context, the app's persistence key, the set of heart-beat
            // consumers and a provider for the user-agent publisher, all resolved from the
            // container.
            2 -> DefaultHeartBeatController(
                container.get(Context::class.java),
                container.get(FirebaseApp::class.java).getPersistenceKey(),
                container.setOf(HeartBeatConsumer::class.java),
                container.getProvider(UserAgentPublisher::class.java)
            )
            3 -> FirebaseInstallations()
            4 -> FirebaseMessaging()
            5 -> FirebasePerformance()
            6 -> DefaultUserAgentPublisher()
            else -> RemoteConfigComponent()
        }
    }

    /**
     * Purchase updates are ignored for every kind.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {}

    /**
     * Only kind 3 logs the message; the result code is ignored for every kind.
     */
    override fun onResult(code: Int, message: String) {
        when (kind) {
            3 -> Logger.log(message)
        }
    }

    override fun apply(it: Any): Any {
        return when (kind) {
            // Kind 0 unwraps the Optional, every other kind tells whether it holds a value.
            0 -> (it as Optional<*>).get()
            else -> {
                (it as Optional<*>).isPresent()
            }
        }
    }

    override fun onSurfaceRequested(surfaceRequest: SurfaceRequest) {
        // A throw-away surface for the extra preview, released when the camera is done with it.
        val surfaceTexture = SurfaceTexture(0)
        // The buffer size is set to the requested resolution before the Surface is created from
        // the texture.
        surfaceTexture.setDefaultBufferSize(surfaceRequest.resolution.width, surfaceRequest.resolution.height)
        surfaceTexture.detachFromGLContext()
        val surface = Surface(surfaceTexture)
        // The executor runs the completion callback directly on the calling thread, which then
        // releases both the Surface and the texture.
        surfaceRequest.provideSurface(surface, { it.run() }) { surface.release(); surfaceTexture.release() }
    }

    /**
     * Releasing the DRM session reference does nothing.
     */
    override fun release() {}

    /**
     * Kind 0 returns 0 whatever the inputs; other kinds copy every argument, nulls included, into
     * a new ArrayList in order.
     */
    override fun call(vararg it: Any?): Any? =
        when (kind) {
            0 -> {
                0
            }
            else -> {
                val args = ArrayList<Any?>(it.size)
                for (i in it.indices) {
                    args.add(it[i])
                }
                args
            }
        }

    override fun onBandwidthSample(
        elapsedMs: Int,
        bytes: Long,
        bitrateEstimate: Long,
    ) {
        // Forwards each sample unchanged to ExoAdPlayer's static handler.
        ExoAdPlayer.onBandwidthSample(elapsedMs, bytes, bitrateEstimate)

    }

    /**
     * For example, with two groups an index of 2 or -1 gives null, and an index of 1 selects the
     * second group.
     */
    override fun create(
        trackGroups: TrackGroupArray,
        trackIndex: Int,
        override: DefaultTrackSelector.Parameters
    ): TrackSelectionOverrides.TrackSelectionOverride? {
        // Selects the whole track group at trackIndex, or nothing when there is no such group.
        return if (trackIndex in 0 until trackGroups.length) TrackSelectionOverrides.TrackSelectionOverride(trackGroups.get(trackIndex)) else null
    }
}
