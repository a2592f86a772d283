/*
 * Reads activity definitions that are not deleted. findByRemoteId maps only the id, remote id,
 * type and name columns, with a NULL name becoming "". Each query result then passes through a
 * numbered SharedCallbacks step and is cast to the declared type.
 */
package velrato.android.activity_core.domain.db.activitydefinition

import androidx.camera.core.internal.SharedCallbacks
import rx.Single
import velrato.android.activity_core.domain.model.activitydefinition.ActivityDefinition
import velrato.android.activity_core.domain.model.activitydefinition.Type
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/**
 * The casts on the SharedCallbacks results are unchecked, so a wrong element type only fails where
 * the emitted value is used.
 */
@Suppress("UNCHECKED_CAST")
class ActivityDefinitionRepository @Inject constructor() {

    /**
     * Every query starts from this builder, so deleted definitions are excluded from all lookups
     * here.
     */
    private fun query() = SqlQueryBuilder().selectAll().from(ActivityDefinitionTable.TABLE).where(ActivityDefinitionTable.DELETED).isEqualTo(0)

    // Null when no definition has the server id.
    fun findByRemoteId(remoteId: Long): Single<ActivityDefinition?> =
        query().and(ActivityDefinitionTable.REMOTE_ID).isEqualTo(remoteId).build().selectDatabase().map { cursor ->
            cursor.mapToList { ActivityDefinition(CursorHelper.getLong(it, ActivityDefinitionTable.ID), CursorHelper.getLong(it, ActivityDefinitionTable.REMOTE_ID),
                CursorHelper.getInt(it, ActivityDefinitionTable.TYPE_ID), CursorHelper.getString(it, ActivityDefinitionTable.NAME) ?: "") }
        }.map(SharedCallbacks(3)) as Single<ActivityDefinition?>

    // The type of every stored definition, by server id.
    fun getTypesByRemoteId(): Single<HashMap<Long, Type>> = query().build().selectDatabase().map(SharedCallbacks(2)) as Single<HashMap<Long, Type>>
}
