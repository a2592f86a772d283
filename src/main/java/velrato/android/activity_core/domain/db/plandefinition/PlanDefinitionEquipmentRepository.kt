/*
 * Finds the equipment that one plan definition needs by joining its non-deleted activities to
 * their definitions.
 */
package velrato.android.activity_core.domain.db.plandefinition

import rx.Single
import velrato.android.activity_core.domain.db.activity.ActivityMappingFunc
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as D
import velrato.android.common.VelratoAppBase
import javax.inject.Inject

class PlanDefinitionEquipmentRepository @Inject constructor() {
    /**
     * The two equipment lists, split into activity equipment and body equipment.
     */
    class Result(val activityEquipment: List<String>, val bodyEquipment: List<String>)

    // The equipment the plan's activities need.
    fun getEquipment(planDefinitionLocalId: Long): Single<Result> = Single.fromCallable {
        /**
         * The join yields one row per activity, so the same definition can appear more than once.
         * The open cursor goes to ActivityMappingFunc step 1, and its output is cast to Result.
         */
        VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
            "SELECT d.${D.ACTIVITY_EQUIPMENT}, d.${D.BODY_EQUIPMENT} FROM ${D.TABLE} d JOIN ${ActivityTable.TABLE} a " +
                "ON a.${ActivityTable.ACTIVITY_DEFINITION_ID} = d.${D.ID} WHERE a.${ActivityTable.PLAN_ID} = ? AND a.${ActivityTable.DELETED} = 0",
            arrayOf(planDefinitionLocalId.toString()),
        )
    }.map(ActivityMappingFunc(this, 1)).map { it as Result }
}
