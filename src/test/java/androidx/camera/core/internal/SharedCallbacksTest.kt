/*
 * Robolectric tests that seed the app database with raw rows and then read them back through the
 * club, activity, activity definition and coach client repositories. Each Rx Single is made
 * synchronous with a blocking helper. The tests also cover zipping Singles, starting a sync for an
 * unregistered type and the Firebase components that exist once the app has started. The database
 * is reached through VelratoAppBase, so every insert and every repository call works on the same
 * helper.
 */
package androidx.camera.core.internal

import android.content.ContentValues
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.abt.component.AbtComponent
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityDataMapper
import velrato.android.activity_core.domain.db.activity.ActivityRepository
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionRepository
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.coaching.domain.db.client.CoachClientRepository
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.db.club.ClubRepository
import velrato.android.common.domain.sync.worker.SyncWorkerManager
import velrato.android.common.extensions.zipSingles

@RunWith(RobolectricTestRunner::class)
class SharedCallbacksTest {
    /**
     * A getter rather than a stored value, so each use asks the helper for the writable database
     * again.
     */
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase
    private fun insert(table: String, vararg values: Pair<String, Any?>) = db.insert(table, null, ContentValues().apply {
        // Strings are stored as text and every other value goes in as a Long, with null kept as
        // null. That is why numeric-looking ids such as "77" are quoted wherever a text column is
        // expected.
        values.forEach { (k, v) -> if (v is String) put(k, v) else put(k, (v as Number?)?.toLong()) }
    })
    /**
     * Blocks the test thread until the Single emits and returns that value. An error is rethrown
     * and fails the test.
     */
    private fun <T> Single<T>.get(): T = toBlocking().value()

    @Test
    fun clubsAndMembershipsFromDatabase() {
        insert("club", "club_id" to 5, "name" to "Downtown Gym")
        insert("club", "club_id" to 6, "name" to "")
        insert("club_member", "member_id" to 40, "club_id" to 5, "user_id" to 1, "trainer_user_id" to "77", "is_provisional_trainer" to "1")
        val clubs = ClubRepository()
        assertEquals("Downtown Gym", clubs.getClubName(5).get())
        // Club 6 was stored with an empty name, and the repository returns "-" in its place.
        assertEquals("-", clubs.getClubName(6).get())
        assertEquals(5L, clubs.getClub(5).get()!!.remoteId)
        assertEquals(1L, clubs.getMember(40).get()!!.userId)
        assertEquals(40L, clubs.getMemberOfUser(1, 5).get()!!.memberId)
        // The trainer id and the provisional flag come back as a pair of strings, taken from the
        // text values stored for member 40.
        assertEquals("77" to "1", clubs.getTrainerInfo(40).get())
        // No member row has id 41, so the result is null rather than an error.
        assertNull(clubs.getTrainerUserId(41).get())
    }

    @Test
    fun activitiesAndDefinitionsFromDatabase() {
        val day = Timestamp.Factory.fromSeconds(1_700_000_000L)
        ActivityDataMapper().insertAll(listOf(
            Activity(activityDefinitionLocalId = 3, date = day, planInstanceId = 8, planDay = 1),
            Activity(activityDefinitionLocalId = 3, date = day, planInstanceId = 8, planDay = 1, isHKDuplicate = true),
            Activity(activityDefinitionLocalId = 4, date = day, planInstanceId = 8, planDay = 2),
        )).get()
        val activities = ActivityRepository()
        // The first inserted activity gets local id 1 and keeps definition 3.
        assertEquals(3L, activities.findById(1).get()!!.activityDefinitionLocalId)
        assertNull(activities.findById(99).get())
        // findById returns null for a missing row, but getById fails, so the Single errors and
        // runCatching records the failure.
        assertTrue(runCatching { activities.getById(99).get() }.isFailure)
        // Of the two otherwise identical plan-day-1 rows, the duplicate found for plan 8 is the
        // second, the one flagged isHKDuplicate, with local id 2.
        assertEquals(2L, activities.findDuplicateInPlan(8).get()!!.localId)
        assertTrue(activities.workoutExistsBefore(8, Timestamp.Factory.fromSeconds(1_800_000_000L)).get())
        // Asked at exactly the activities' own time, the answer is false, so "before" is strict
        // here. A later timestamp gives true.
        assertFalse(activities.workoutExistsBefore(8, day).get())
        // Both day-1 rows are returned, duplicate included, so definition 3 appears twice.
        assertEquals(listOf(3, 3), activities.getDefinitionIdsOfDay(8, 1).get())

        insert("activity_definition", "act_id" to 100, "type_id" to 2, "name" to "Run")
        insert("activity_definition", "act_id" to 101, "type_id" to 99, "name" to "Unknown")
        val definitions = ActivityDefinitionRepository()
        assertEquals("Run", definitions.findByRemoteId(100).get()!!.name)
        // Only type id 2 maps to a known Type, CARDIO. The definition with type id 99 is left out
        // of the map.
        assertEquals(mapOf(100L to Type.CARDIO), definitions.getTypesByRemoteId().get())
    }

    @Test
    fun sharedRxCallbacksAndStoredClient() {
        insert("coach_client", "member_id" to 12, "first_name" to "Ann")
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit() writes the preference synchronously, so the selected member id 12 is visible to
        // the repository on the next line.
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE).edit().putLong(Prefs.COACH_SELECTED_MEMBER_ID, 12).commit()
        assertEquals("Ann", CoachClientRepository().getCurrentClient().get()!!.firstName)
        // zipSingles keeps the input order and lets a null result through as a null element.
        assertEquals(listOf(1, null, "x"), zipSingles(listOf(Single.just(1), Single.just(null), Single.just("x"))).get())
        // A type name with no registered worker still completes with true.
        assertTrue(SyncWorkerManager().startSync("nothing").get())
    }

    @Test
    fun firebaseComponentsBuiltAtAppStart() {
        // The default FirebaseApp already exists here, so the components it built at app start can
        // be fetched from it.
        val app = FirebaseApp.getInstance()
        assertNotNull(app.get(AbtComponent::class.java))
        val heartBeat = app.get(DefaultHeartBeatController::class.java)!!
        assertEquals("[DEFAULT]", heartBeat.persistenceKey)
        // The user agent provider yields an empty user agent string in this test setup.
        assertEquals("", heartBeat.userAgentProvider.get().getUserAgent())
    }
}
