package velrato.android.common.domain.db.foodplan

object FoodPlanTable {
    const val TABLE = "food_plan"
    /** Start day of the plan, epoch seconds. */
    const val DATE = "date"
    const val DAY = "day"
    const val TIMESTAMP = "timestamp_edit"
}
