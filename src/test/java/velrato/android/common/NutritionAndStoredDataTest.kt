/*
 * Robolectric tests for nutrition data and other stored state. Most of them write raw rows or
 * preferences and read them back through repositories, mappers and helpers. Food instance sync
 * runs through the registered worker against a StandInServer and is checked on both the local
 * table and the server. Food definitions, food plans, notifications, recent searches and Google
 * Fit state are read from the shared database and preferences. The Moshi-generated connection
 * response adapter is checked on unknown keys and null.
 */
package velrato.android.common

import android.content.ContentValues
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.api.fooddefinition.jsonmodel.*
import velrato.android.common.domain.api.foodinstance.requester.*
import velrato.android.common.domain.db.fooddefinition.*
import velrato.android.common.domain.db.foodinstance.operation.*
import velrato.android.common.domain.db.foodinstance.sync.*
import velrato.android.common.domain.db.foodplan.*
import velrato.android.common.domain.db.foodportion.*
import velrato.android.common.domain.model.club.*
import velrato.android.common.domain.model.fooddefinition.*
import velrato.android.common.domain.model.foodinstance.*
import velrato.android.common.domain.model.foodportion.*
import velrato.android.common.domain.model.nutrient.*
import velrato.android.common.domain.sync.worker.*
import velrato.android.common.extensions.mapToList
import velrato.android.features.connections.domain.api.connections.response.*
import velrato.android.features.connections.domain.model.googlefit.*
import velrato.android.virtuagym.domain.db.notification.*
import velrato.android.virtuagym.domain.db.recentsearch.*
import velrato.android.virtuagym.domain.db.recentsearch.operation.*
import velrato.android.virtuagym.domain.model.recentsearch.*
import velrato.android.virtuagym.presentation.screen.notificationcenter.view.listitem.view.NotificationItemViewHolder.Notification
import velrato.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class NutritionAndStoredDataTest {
    private val db get() = VelratoAppBase.getDatabaseHelper().writableDatabase
    private val prefs get() = VelratoAppBase.prefs
    /**
     * Every value is stored as its string form, so numbers such as 86400-based dates go in as
     * text.
     */
    private fun insert(table: String, vararg v: Pair<String, Any>) =
        db.insert(table, null, ContentValues().apply { v.forEach { (k, x) -> put(k, x.toString()) } })
    /**
     * Rows are read back ordered by inst_id, so the order of the lists below follows that column.
     */
    private fun stored() = db.rawQuery("SELECT * FROM food_instance ORDER BY inst_id", null).mapToList { FoodInstanceMapper().fromCursor(it) }
    /**
     * Runs the food instance sync worker to completion and fails the test unless it reports
     * success.
     */
    private fun sync() = assertTrue(SyncWorkerManager().startSync(FoodInstanceSyncWorker.TYPE).toBlocking().value())
    /**
     * Points the user id and API base URL at a fresh server. The finally block stops the server
     * even when the block's assertions fail.
     */
    private fun withServer(block: () -> Unit) = StandInServer.start().run {
        prefs.setLong(Prefs.USER_ID, 1); prefs.setString(Prefs.API_BASE_URL, baseUrl)
        try { block() } finally { stop() }
    }

    @Test
    fun foodInstanceSync() = withServer {
        val pear = FoodInstance(foodId = "pear", amount = 1.0, dirty = true, timestampEdit = Timestamp.Factory.now())
        assertEquals(1, InsertFoodInstances(listOf(pear)).executeNow())
        // Inserting writes the new local id back into the pear object itself.
        assertNotEquals(0L, pear.localId)
        sync() // sends pear, then stores the user's live instances ("cake" is deleted)
        assertEquals(listOf("apple", "rice", "pear"), stored().map { it.foodId })
        val (apple, rice) = stored()
        // A single insert call both updates rice's amount and marks apple deleted, and it flags
        // rice as dirty so the next sync sends it.
        InsertFoodInstances(listOf(rice.apply { amount = 2.0; dirty = true }, apple.apply { isDeleted = true })).executeNow()
        sync()
        val mine = listOf("rice" to 2.0, "pear" to 1.0)
        // After the second sync apple is gone, and rice at 2.0 and pear at 1.0 are the only clean
        // local rows. The server's live instances match them exactly.
        assertEquals(mine, stored().filter { !it.dirty }.map { it.foodId to it.amount })
        val server = runBlocking { FoodInstanceApiRequester().getAllFoodInstances() }.filter { !it.isDeleted }
        assertEquals(mine, server.map { it.foodId to it.amount })
    }

    @Test
    fun foodInstanceSyncRules() = withServer {
        sync()
        // The first sync stores apple, rice and pear-less server data in inst_id order, so index 1
        // is rice.
        val rice = stored()[1]
        // Builds a timestamp from a seconds field, so at(10) is ten seconds.
        fun at(s: Int) = Timestamp.fromTimestampField(s)
        InsertFoodInstances(listOf(FoodInstance(foodId = "b", timestampEdit = at(20)),
            FoodInstance(remoteId = 7, foodId = "a", dirty = true, timestampEdit = at(10)), FoodInstance(timestampEdit = at(5)),
            FoodInstance(remoteId = 999, foodId = "d", isDeleted = true), FoodInstance(foodId = "e", isDeleted = true))).executeNow()
        val i = FoodInstanceSyncInteractor().apply { mapper = FoodInstanceMapper() }
        runBlocking {
            // The unsynced rows are "a" and "b". The row with no food id, edited at 5, is not
            // among them.
            assertEquals(listOf("a", "b"), (i.findUnsynced() as List<FoodInstance>).map { it.foodId })
            // Only "d" counts as a deletion to send, since it is deleted and has a remote id. "e"
            // is deleted but was never on the server.
            assertEquals(listOf("d"), (i.findDeleted() as List<FoodInstance>).map { it.foodId })
            assertTrue(FoodInstanceApiRequester().deleteFoodInstance(rice).isSuccess) // by another device
        }
        // Removing "e" locally means it cannot appear in the set below.
        i.deleteLocal(stored().single { it.foodId == "e" }.localId, null)
        sync() // the server knows neither "a" nor "d": both rows stay
        assertEquals(setOf(null to 0L, "apple" to 501L, "b" to 505L, "a" to 7L, "d" to 999L),
            stored().map { it.foodId to it.remoteId }.toSet())
    }

    /**
     * Each nutrient value is its nutrient number times 1.5, for example 6.0 for number 4. The
     * remote id is "r-" plus the name and the url id is "u-" plus the name.
     */
    private fun food(name: String, type: Int = 1, deleted: Boolean = false, reported: Boolean = false) = FoodDefinition(
        null, "r-$name", name, null, 52.0, 1, 7,
        (MacroNutrient.values().toList<Nutrient>() + MicroNutrient.values()).map { NutrientValue(it.nutrientNumber * 1.5, it) },
        true, true, type, null, null, null, null, null, null, "u-$name", null, null, false, deleted, Timestamp.fromTimestampField(100), reported)

    @Test
    fun foodDefinitions() = runBlocking {
        val mapper = FoodDefinitionMapper().apply { foodPortionMapper = FoodPortionMapper() }
        val repo = FoodDefinitionRepository().also { it.mapper = mapper; it.foodPortionRepository = FoodPortionRepository() }
        // The portion repository needs its own mapper before the portions of a definition can be
        // read.
        repo.foodPortionRepository.mapper = FoodPortionMapper()
        val ids = listOf(food("apple"), food("gone", deleted = true), food("bad", reported = true), food("pear", type = 0))
            .map { db.insert("food_definition", null, mapper.toContentValues(it)) }
        listOf("slice", "piece").forEach { insert("food_portion", "food_definition_local_id" to ids[0], "full_unit" to it) }
        // Nutrient values survive the round trip through the database unchanged.
        assertEquals(food("a").nutrientValues.map { it.value }, repo.findByLocalIdAsync(ids[0])!!.nutrientValues.map { it.value })
        // Lookups by remote id and url id find apple, and an unknown remote id or local id gives
        // null.
        assertEquals(listOf("apple", "apple", null, null), listOf(repo.findByRemoteIdAsync("r-apple")?.name, repo.findByUrlIdAsync("u-apple")?.name,
            repo.findByRemoteIdAsync("x"), repo.findByLocalIdAsync(99)))
        // The two stored portions come first, in insert order, followed by a "gram / ml" portion
        // that was never stored.
        assertEquals(listOf("slice", "piece", "gram / ml"), repo.findByLocalIdWithPortions(ids[0]).enabledFoodPortions.map { it.fullUnit })
        // For a missing local id, findByLocalIdWithPortions throws NullPointerException instead of
        // returning null.
        assertThrows(NullPointerException::class.java) { runBlocking { repo.findByLocalIdWithPortions(99) } }
        // Of the four definitions only apple is listed as a meal. The deleted one, the reported
        // one and the type-0 one are left out.
        assertEquals(listOf("apple"), repo.findMyMealsAsync(1).map { it.name })
        val salad = mapper.fromJsonModel(FoodDefinitionJsonModel().apply {
            nutrition_values = mapOf("1" to "80", "4" to "3.5"); meal_products = mapOf("u1" to FoodMealJsonModel(3))
            portions = mapOf("9" to FoodPortionJsonModel())
        })
        // Map keys become nutrient numbers and string values become doubles, so "4" to "3.5"
        // yields 4 to 3.5.
        assertEquals(listOf(1 to 80.0, 4 to 3.5), salad.nutrientValues.map { it.nutrient.nutrientNumber to it.value })
        // Meal products are kept as a JSON string built from the model, starting with u1's
        // portion_id of 3.
        assertTrue(salad.mealProducts!!.startsWith("""{"u1":{"portion_id":3"""))
        // The portion's remote id is taken from its map key, 9.
        assertEquals(9, salad.portions.single().remoteId)
        val stored = repo.findByLocalIdAsync(db.insert("food_definition", null, mapper.toContentValues(salad))) // lacks most nutrients
        // Only the two nutrients that were present come back after storage.
        assertEquals(listOf(1 to 80.0, 4 to 3.5), stored!!.nutrientValues.map { it.nutrient.nutrientNumber to it.value })
    }

    @Test
    fun foodPlans() = runBlocking {
        // Plans are placed whole days from local midnight, 86400 seconds apart, and all of them
        // are on day 2.
        val day = Timestamp.Factory.now().startOfDay()
        val s = day.toSeconds().toInt()
        listOf("old" to -7, "newer" to -1, "today" to 0, "later" to 1).forEachIndexed { i, (name, d) ->
            insert("food_plan", "name" to name, "date" to s + d * 86400, "day" to 2, "timestamp_edit" to i)
        }
        val repo = FoodPlanRepository()
        val noon = Timestamp.fromTimestampField(s + 43200)
        // From noon, the plan before the day is "newer", one day back. "today" is skipped because
        // it falls on the same day, and "old" is skipped because it is further back.
        assertEquals("newer", (getPlanBeforeDay(noon, 2, repo) as ContentValues).getAsString("name"))
        // The plan for or after the day includes the day itself, so "today" wins over "later".
        assertEquals("today", (getPlanForAfterDay(day, 2, repo) as ContentValues).getAsString("name"))
        // No plan has day 3, so both lookups for it come back null.
        assertNull(getPlanBeforeDay(noon, 3, repo))
        // Two days ahead nothing is on or after that day, since "later" is only one day ahead.
        assertNull(getPlanForAfterDay(Timestamp.fromTimestampField(s + 2 * 86400), 2, repo))
    }

    @Test
    fun notificationsAndRecentSearches() = runBlocking {
        listOf("A" to 0, "B" to 1, "C" to 0).forEach { (t, v) -> insert("notification", "title" to t, "viewed" to v) }
        // Only rows with viewed 0 are returned, in insert order.
        assertEquals(listOf("A", "C"), (NotificationRepository.getUnviewedNotifications().toBlocking().value() as List<Notification>).map { it.title })
        listOf("q1" to 100, "q2" to 300, "q3" to 200, "q4" to 50)
            .forEach { (q, t) -> insert("recent_search", "query" to q, "club_id" to if (t > 50) 7 else 8, "timestamp" to t) }
        prefs.setLong(Prefs.USER_CLUB_ID, 7)
        val repo = RecentSearchRepository().apply { mapper = RecentSearchMapper(); userDetails = UserDetails() }
        // The user's club is 7, so q4 is excluded. The newest two by timestamp are q2 at 300, then
        // q3 at 200.
        assertEquals(listOf("q2", "q3"), repo.getItems(2).map { it.query })
        // only q1: q3 is not older, q4 is another club's
        assertEquals(1, DeleteForClubOlderThan(7, Timestamp.fromTimestampField(200)).executeNow())
    }

    @Test
    fun googleFit() {
        // The club features and user details are set by hand, and both read the same preferences
        // that the test changes.
        val fit = GoogleFit().apply { clubFeatures = ClubFeatures(); userDetails = UserDetails() }
        fun state() = listOf(fit.getLastSync().toMillis(), fit.isSyncDisabled(), fit.isSyncAvailable())
        // With nothing stored, the last sync is 0, sync counts as disabled, and sync is available.
        assertEquals(listOf(0L, true, true), state())
        prefs.setLong(Prefs.GOOGLE_FIT_LAST_SYNC, 1234); prefs.setBoolean(Prefs.GOOGLE_FIT_SYNC_ENABLED, true)
        // Once sync is enabled it is no longer reported as available, and the stored last sync of
        // 1234 is read back.
        assertEquals(listOf(1234L, false, false), state())
        prefs.setBoolean(Prefs.GOOGLE_FIT_SYNC_ENABLED, false); prefs.setBoolean("club.feature.google_fit", false)
        // With the club's google_fit feature off, sync is unavailable even while it is disabled.
        assertFalse(fit.isSyncAvailable())
    }

    @Test
    fun userConnectionsJson() {
        val moshi = Moshi.Builder().build()
        val adapter = moshi.adapter(UserConnectionGetResponse::class.java)
        // Unknown keys such as "x" and "z" are skipped when reading.
        val read = adapter.fromJson("""{"x":{"y":1},"result":[{"type":"google_fit","connected":true,"z":2}]}""")!!
        assertEquals("google_fit" to true, read.result!!.single().let { it.type to it.connected })
        // Writing outputs only the known fields, so the skipped keys are lost.
        assertEquals("""{"result":[{"type":"google_fit","connected":true}]}""", adapter.toJson(read))
        // A body without "result" gives a response whose result is null.
        assertNull(adapter.fromJson("""{"other":[]}""")!!.result)
        // The generated adapter used directly throws NullPointerException on a null value.
        assertThrows(NullPointerException::class.java) { UserConnectionGetResponseJsonAdapter(moshi).toJson(null) }
    }
}
