/*
 * Gives plan instances the generic Repository behaviour without adding queries of its own.
 */
package velrato.android.activity_core.domain.db.planinstance

import velrato.android.activity_core.domain.model.planinstance.PlanInstance
import velrato.android.common.data.db.Repository
import javax.inject.Inject

class PlanInstanceRepository @Inject constructor() : Repository<PlanInstance>()
