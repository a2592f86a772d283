/*
 * Finds the food plan for a given day with the latest timestamp among plans dated before the start
 * of the given timestamp's day, and returns null when no plan matches.
 */
package velrato.android.common.domain.db.foodplan

import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.extensions.mapToList

suspend fun getPlanBeforeDay(timestamp: Timestamp, day: Int, repository: FoodPlanRepository): Any? {
    // The bound is midnight of the timestamp's day, so a plan dated earlier on that same day is
    // left out. Both sides are compared as whole seconds.
    val queryBuilder = SqlQueryBuilder()
        .from(
            FoodPlanTable.TABLE)
        .where(FoodPlanTable.DATE)
        .lessThan(timestamp.startOfDay().toSeconds().toInt())
        .and(FoodPlanTable.DAY)
        .isEqualTo(day)
        .orderBy(FoodPlanTable.TIMESTAMP + " DESC")
        .limit(1)

    val cursor = SelectDatabaseOperation(queryBuilder.build()).execute()
    // limit(1) returns at most one row, so firstOrNull gives the newest match or null.
    return cursor.mapToList(repository.mapper).firstOrNull()
}
