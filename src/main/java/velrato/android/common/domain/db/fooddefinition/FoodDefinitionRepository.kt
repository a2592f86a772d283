package velrato.android.common.domain.db.fooddefinition

import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.domain.db.foodportion.FoodPortionRepository
import velrato.android.common.domain.model.fooddefinition.FoodDefinition
import velrato.android.common.domain.model.fooddefinition.FoodDefinitionMapper
import velrato.android.common.domain.model.foodportion.FoodPortion
import velrato.android.common.extensions.mapRows
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class FoodDefinitionRepository @Inject constructor() {

    @Inject
    lateinit var mapper: FoodDefinitionMapper

    @Inject
    lateinit var foodPortionRepository: FoodPortionRepository

    /**
     * Retrieves a food definition with a specific local id. The food portions are not included.
     * Use [findByLocalIdWithPortions] for that.
     *
     * @param id The local id of the [FoodDefinition] to retrieve.
     * @return The [FoodDefinition], or null if none was found.
     */
    suspend fun findByLocalIdAsync(id: Long): FoodDefinition? =
        withContext(Dispatchers.IO) {
            // Build query
            val query = SqlQueryBuilder().apply {
                from("food_definition")
                where("_id")
                // The limit of 1 means only the first match is mapped, and an empty or null cursor
                // gives null.
                isEqualTo(id)
                limit(1)
            }.build()

            // Execute database query
            return@withContext SelectDatabaseOperation(query).execute().mapRows(mapper).firstOrNull()
        }

    /**
     * Use this to retrieve the food definition AND the [FoodPortion]s associated to it.
     * A default "gram / ml" portion is appended to the portions found in the database.
     */
    suspend fun findByLocalIdWithPortions(id: Long): FoodDefinition = coroutineScope {
        var foodDefinition: FoodDefinition? = null
        var foodPortions: MutableList<FoodPortion> = mutableListOf()

        // The definition and its portions are read concurrently; each job writes one of the two
        // vars and nothing reads them until both have completed.
        val defJob = async {
            foodDefinition = findByLocalIdAsync(id)
        }
        val portionJob = async {
            foodPortions =
                foodPortionRepository.findByFoodDefinitionLocalId(id).toMutableList()
        }
        // Both lookups must finish before the default portion is added, otherwise it could be
        // appended to the empty initial list and then overwritten when the portion query assigns
        // its result.
        awaitAll(defJob, portionJob)

        // The default portion always goes last, after every portion stored for this definition, so
        // callers can count on at least one portion being present.
        foodPortions.add(
            FoodPortion(
                localId = FoodPortion.DEFAULT_PORTION_ID,
                fullUnit = "gram / ml",
                isActive = 1,
                measure = 50.0,
                unit = "gram / ml",
                isOverride = false,
                isNewFoodPortion = false
            )
        )
        // Throws if no row has this local id; the portions query has still run by then, so both
        // results are awaited before this check.
        return@coroutineScope foodDefinition!!.apply {
            enabledFoodPortions = foodPortions
        }
    }

    /**
     * Retrieves a food definition with a specific remote id.
     *
     * @param remoteId The remote id of the [FoodDefinition] to retrieve.
     * @return The [FoodDefinition], or null if none was found.
     */
    suspend fun findByRemoteIdAsync(remoteId: String): FoodDefinition? =
        withContext(Dispatchers.IO) {
            // Build query
            val query = SqlQueryBuilder().apply {
                from("food_definition")
                where("id")
                // Matches the "id" column, which holds the remote id; the local id lives in "_id".
                isEqualTo(remoteId)
                limit(1)
            }.build()

            // Execute database query
            return@withContext SelectDatabaseOperation(query).execute().mapRows(mapper).firstOrNull()
        }

    /**
     * Use this to retrieve the food definition AND the [FoodPortion]s associated to it.
     * A default "gram / ml" portion is appended to the portions found in the database.
     */
    suspend fun findByRemoteIdWithPortions(remoteId: String): FoodDefinition = coroutineScope {
        // Throws if no definition has this remote id, rather than returning null as
        // findByRemoteIdAsync does.
        findByRemoteIdAsync(remoteId)!!.apply {
            // Portions are keyed by the local id, so the remote lookup has to finish first, unlike
            // the concurrent local-id variant. The `!!` on localId assumes every row read from the
            // table has one.
            enabledFoodPortions = (
                foodPortionRepository.findByFoodDefinitionLocalId(localId!!) +
                    FoodPortion(
                        localId = FoodPortion.DEFAULT_PORTION_ID,
                        fullUnit = "gram / ml",
                        isActive = 1,
                        measure = 50.0,
                        unit = "gram / ml",
                        isOverride = false,
                        isNewFoodPortion = false
                    )
                ).toMutableList()
        }
    }

    /**
     * Retrieves a food definition using it's unique url identifier.
     *
     * @param urlId The unique url identifier of the [FoodDefinition] to retrieve.
     * @return The [FoodDefinition], or null if none was found.
     */
    suspend fun findByUrlIdAsync(urlId: String): FoodDefinition? =
        withContext(Dispatchers.IO) {
            // Build query
            val query = SqlQueryBuilder().apply {
                from("food_definition")
                where("url_id")
                // Only the first row is returned if more than one shares this url id.
                isEqualTo(urlId)
                limit(1)
            }.build()

            // Execute database query
            return@withContext SelectDatabaseOperation(query).execute().mapRows(mapper).firstOrNull()
        }

    /**
     * Retrieves all meals ([FoodDefinition]s of type 1) owned by a user that are neither deleted nor reported.
     *
     * @param userId The id of the user whose [FoodDefinition]s we want to retrieve.
     * @return The [List] of [FoodDefinition]s.
     */
    suspend fun findMyMealsAsync(userId: Int): List<FoodDefinition> =
        withContext(Dispatchers.IO) {
            // Build query
            val query = SqlQueryBuilder().apply {
                from("food_definition")
                where("user_id_owner")
                isEqualTo(userId)
                and("type")
                // Type 1 marks a meal; other food definition types are excluded.
                isEqualTo(1)
                and("deleted")
                // Rows flagged as deleted (deleted != 0) are left out.
                isEqualTo(0)
                and("reported")
                // Any value in "reported" excludes the row, so only never-reported meals are
                // returned.
                isNull()
            }.build()

            // Execute database query
            // No limit is applied, so every matching meal is mapped; no match gives an empty list.
            return@withContext SelectDatabaseOperation(query).execute().mapRows(mapper)
        }
}
