package velrato.android.activity_core.domain.db.plandefinition

import javax.inject.Inject

class PlanDefinitionEquipmentRepository @Inject constructor() {
    class Result(val activityEquipment: List<String>, val bodyEquipment: List<String>)
}
