/*
 * Robolectric tests that run download and upload sync tasks from the injected component against a
 * local StandInServer. They then check what landed in the database, in preferences and in mapped
 * objects. One test covers activity definitions, activity saving, plan equipment and the
 * dirty-activity worker. The other covers club goals, banners, groups, user privacy, club events,
 * coach clients, image upload and the club detail mapping. The server is started for each test
 * instance and stopped after each test.
 */
package velrato.android.activity_core.domain.db.activity

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Single
import velrato.android.activity_core.domain.db.plandefinition.*
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.api.club.jsonmodel.ClubServiceJsonModel
import velrato.android.common.domain.api.userprivacy.requester.UserPrivacyRequester
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.sync.task.club.ClubBannerSyncTask
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.domain.vimeothumbnail.VimeoMetaDetailRequester
import velrato.android.common.presentation.image.uploader.ImageUploaderInteractor
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.domain.sync.task.group.DownloadJoinedGroups
import velrato.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ActivityMappingFuncTest {
    private val server = StandInServer.start()
    private val p get() = VelratoAppBase.prefs
    /**
     * The user id, primary club id and base URL are written before the component is built on first
     * use of c, so every task it creates talks to this test's server.
     */
    private val c by lazy { p.setLong("user.user_id", 1); p.setLong("user.primary_club_id", 1); p.setString("api.base_url", server.baseUrl); Injector.component() }
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase
    private fun <T> Single<T>.get() = toBlocking().value()
    /**
     * The text is placed after FROM unchanged, so callers can add a WHERE clause, as the
     * coach_client count does.
     */
    private fun count(q: String) = db.rawQuery("SELECT * FROM $q", null).use { it.count }

    @After fun stop() = server.stop()

    @Test fun activitySync() {
        // Each task's run result is the number of definitions it handled: 3 from the general
        // download, 1 from the user's own and 1 from the club's.
        assertEquals(listOf(3, 1, 1), listOf(c.downloadActivityDefinitions().run(), c.downloadActivityDefinitionsMine().run(), c.clubActivityDefinitionsSyncTask().run()).map { it.get() })
        val s = c.activityMultipleSaveInteractor()
        s.save(listOf(Activity(remoteId = 501, activityDefinitionLocalId = 1, planId = 7, date = Timestamp(9000)), Activity(remoteId = 502, isDeleted = true))).get()
        s.save(Activity(remoteId = 503, activityDefinitionLocalId = 2, planId = 7, date = Timestamp(5000))).get()
        // Writes a default activity straight through the data mapper, bypassing the save
        // interactor. It is the row whose timestamp reads back as 0.
        s.activityDataMapper.insert(Activity()).get()
        // Plan 7 is used by the saved activities and plan 8 is not, which makes 8 the only unused
        // id.
        db.execSQL("INSERT INTO plan_definition (_id) VALUES (7), (8)")
        val e = PlanDefinitionEquipmentRepository().getEquipment(7).get()
        // The equipment of plan 7 comes back split into two lists, activity equipment and body
        // equipment.
        assertEquals(listOf("Mat", "Rope") to listOf("Arms", "Core", "Legs"), e.activityEquipment to e.bodyEquipment)
        val r = ActivityRepository()
        assertEquals(listOf(0L, 5000L, 9000L), r.getTimestamps().get().map { it.toMillis() })
        // Four activity rows are dirty before the sync, and two of them belong to plan 7.
        assertEquals(listOf(listOf(8L), 4, 2), listOf(PlanDefinitionRepository().findUnusedIds().get(), r.countDirty().get(), r.countForPlan(7).get()))
        assertTrue(SyncWorkerManager().startSync(FitnessSyncWorkerType.ACTIVITY_DIRTY_SYNC.type).get()) // case 24, through the registered worker
        // After the dirty sync there are three activity rows, two of them still dirty, and the
        // Google Fit task handles 0 items.
        assertEquals(listOf(3, 2, 0), listOf(count("activity"), r.countDirty().get(), c.googleFitSyncTask().run().get()))
    }

    @Test fun clubUserCoachSync() {
        // The goal task, banner task and joined-groups task report 2, 1 and 2 items.
        assertEquals(listOf(2, 1, 2), listOf(c.clubGoalSyncTask().run(), ClubBannerSyncTask().run(), DownloadJoinedGroups().run()).map { it.get() })
        assertEquals(listOf("Build muscle", "Weekend Cyclists"), listOf(c.goalRetrieveInteractor().retrieve(emptyList()).get()[1].name, DownloadJoinedGroups.joinedGroups[1].name))
        c.userSyncTask().run().get()
        // After the user sync the display name is in preferences. Setting privacy level 2 returns
        // true and reading it back gives 2.
        assertEquals(listOf("Sam Member", true, 2), UserPrivacyRequester().run { listOf(p.getString("user.display_name", null), setUserPrivacy(2).get(), getUserPrivacy().get()) })
        assertEquals("Plank basics", VimeoMetaDetailRequester().getMetaData("76979871").get()!!.title)
        // With the schedule feature off the event sync stores 0 events, and with it on it stores
        // 2.
        assertEquals(listOf(0, 2), listOf(false, true).map { p.setBoolean("club.feature.schedule", it); c.clubEventSyncTask().run().get() })
        db.execSQL("INSERT INTO coach_client (first_name) VALUES ('Mia')")
        c.sendUnsyncedCoachClients().run().get()
        // One byte of image data uploads to a returned file name, and an empty array returns an
        // empty string.
        assertEquals(listOf("upload_1_1.jpg", ""), listOf(byteArrayOf(1), ByteArray(0)).map { ImageUploaderInteractor().upload(it).get() })
        // The locally inserted client received a positive client_id from the upload.
        assertEquals(1, count("coach_client WHERE client_id > 0"))
        // Maps a club that has an email, a latitude and no longitude, and one service whose image
        // is only a file name.
        val i = c.clubDetailPresenter().run { clubDetailItemMapper.map(this, Club(email = "a@b", latitude = 1.0, services = listOf(ClubServiceJsonModel("", "s.png")))) }!!
        // An email makes canContact true, and a latitude alone gives no location. The service
        // image name is expanded into a full URL under images/club_services.
        assertEquals(listOf("a@b", true, null, false, "https://platform.example.com/images/club_services/s.png"), i.run { listOf(contact.email, contact.canContact, location, showClubSwitch, services!!.items[0].imageUrl) })
    }
}
