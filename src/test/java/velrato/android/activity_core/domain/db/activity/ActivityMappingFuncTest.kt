package velrato.android.activity_core.domain.db.activity

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rx.Single
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionEquipmentRepository
import velrato.android.activity_core.domain.db.plandefinition.PlanDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsInteractor
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.sync.SyncBus
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.task.group.DownloadJoinedGroups
import velrato.android.virtuagym.presentation.screen.home.custom.view.ClubBannerItemFragment
import velrato.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ActivityMappingFuncTest {
    private val server = StandInServer.start()
    private val c by lazy { Injector.component() }
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase
    private fun <T> Single<T>.get() = toBlocking().value()
    private fun count(sql: String) = db.rawQuery(sql, null).use { it.count }

    @Before fun signIn() = VelratoAppBase.prefs.run { setLong(Prefs.USER_ID, 1); setLong(Prefs.USER_PRIMARY_CLUB_ID, 1); setString(Prefs.API_BASE_URL, server.baseUrl) }
    @After fun stop() = server.stop()

    @Test fun activitiesAndDefinitionsSync() {
        assertEquals(listOf(3, 1, 1), listOf(c.downloadActivityDefinitions().run().get(), c.downloadActivityDefinitionsMine().run().get(), c.clubActivityDefinitionsSyncTask().run().get()))
        val mapper = ActivityDataMapper() // definitions 11 and 12 got local ids 1 and 2
        mapper.insert(Activity(remoteId = 501, activityDefinitionLocalId = 1, planId = 7, date = Timestamp(9000_000))).get()
        mapper.insert(Activity(remoteId = 503, activityDefinitionLocalId = 2, planId = 7, date = Timestamp(5000_000))).get()
        assertEquals(2, (c.activityMultipleSaveInteractor().save(listOf(Activity(remoteId = 502, isDeleted = true), Activity())).get().insertResult as List<*>).size)
        db.execSQL("INSERT INTO plan_definition (_id, name) VALUES (7, 'Used'), (8, 'Unused')")
        val equipment = PlanDefinitionEquipmentRepository().getEquipment(7).get()
        assertEquals(listOf("Mat", "Rope") to listOf("Arms", "Core", "Legs"), equipment.activityEquipment to equipment.bodyEquipment)
        assertEquals(listOf(0L, 5000_000L, 9000_000L), ActivityRepository().getTimestamps().get().map { it.toMillis() })
        assertEquals(listOf(8L), PlanDefinitionRepository().findUnusedIds().get())
        assertEquals(4, ActivityRepository().countDirty().get())
        // 502 is deleted and 501 updated on the server; 503 belongs to another user and stays dirty
        assertEquals(3, c.fitnessActivityDirtySyncWorker().doWork().get())
        assertEquals(listOf(3, 2), listOf(count("SELECT * FROM activity"), ActivityRepository().countDirty().get()))
        val posted = ArrayList<Any?>()
        SyncBus.subscribeToDataSynced { posted += it }
        c.activitySyncTask().run().get()
        assertEquals(0, c.googleFitSyncTask().run().get())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, posted.size)
    }

    @Test fun clubAndUserSync() {
        assertEquals(listOf(2, 2, 2), listOf(ClubBannerSyncTask().run().get(), c.clubGoalSyncTask().run().get(), DownloadJoinedGroups().run().get()))
        assertEquals("New classes", (ClubBannerSyncTask.banners[1] as ClubBannerItemFragment.Banner).title)
        assertEquals(listOf("Lose weight", "Build muscle"), c.goalRetrieveInteractor().retrieve(emptyList()).get().map { it.name })
        assertEquals(listOf("Runners", "Morning crew"), DownloadJoinedGroups.joinedGroups.map { it.name })
        c.userSyncTask().run().get()
        assertEquals("Sam Member", VelratoAppBase.prefs.getString(Prefs.USER_DISPLAY_NAME, null))
        assertEquals(true to 2, UserPrivacyRequester().run { setUserPrivacy(2).get() to getUserPrivacy().get() })
        assertEquals("Plank basics", VimeoMetaDetailRequester().getMetaData("76979871").get()!!.title)
        assertEquals(null, VimeoMetaDetailRequester().getMetaData("1").get())
        VelratoAppBase.prefs.setBoolean("club.feature.schedule", false)
        assertEquals(0, c.clubEventSyncTask().run().get())
        VelratoAppBase.prefs.setBoolean("club.feature.schedule", true)
        assertEquals(2, c.clubEventSyncTask().run().get())
        c.medicalInfoPresenter().onSaveClicked().get()
        assertEquals("action_client_medical_status_save_clicked", AnalyticsInteractor.tracked.last().first)
    }

    @Test fun coachClientsPicturesAndClubDetail() {
        db.execSQL("INSERT INTO coach_client (first_name, club_id) VALUES ('Mia', 1)")
        c.sendUnsyncedCoachClients().run().get()
        assertEquals(1, count("SELECT * FROM coach_client WHERE client_id = 900 AND dirty = 0"))
        assertEquals(listOf("upload_1_1.jpg", ""), listOf(ImageUploaderInteractor().upload(byteArrayOf(1)).get(), ImageUploaderInteractor().upload(ByteArray(0)).get()))
        VelratoAppBase.prefs.setLong(Prefs.COACH_SELECTED_MEMBER_LOCAL_ID, 1)
        assertEquals(true, c.memberPictureInteractor().uploadPicture(byteArrayOf(2)).get())
        assertEquals(1, count("SELECT * FROM coach_client WHERE picture = 'upload_1_2.jpg'"))
        val presenter = c.clubDetailPresenter()
        val item = presenter.clubDetailItemMapper.map(presenter, Club(remoteId = 5, email = "info@gym", latitude = 1.0, longitude = 2.0,
            services = listOf(ClubServiceJsonModel("Sauna", "sauna.png"))))!!
        assertEquals(listOf("info@gym", true, null, false), listOf(item.contact.email, item.location != null, item.openingHours, item.showClubSwitch))
        assertEquals("https://platform.example.com/images/club_services/sauna.png", item.services!!.items[0].imageUrl)
    }
}
