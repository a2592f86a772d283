/*
 * Turns a stored activity into the request body the activity endpoints send, swapping the local
 * definition id for the server's.
 */
package velrato.android.activity_core.domain.api.activity.requester

import velrato.android.activity_core.domain.api.activity.requestbody.ActivityJsonRequestBody
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.activity_core.domain.model.activity.Activity
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.api.requester.ApiRequester
import velrato.android.common.domain.UserDetails
import javax.inject.Inject

class ActivityRequester @Inject constructor() : ApiRequester() {

    @Inject
    lateinit var userDetails: UserDetails

    // The server knows definitions by their remote id.
    fun createRequestBody(activity: Activity): ActivityJsonRequestBody {
        // Reads the remote id of the definition row with the activity's local definition id; with
        // no such row the cursor has no first row and 0 is sent, and use closes the cursor either
        // way.
        val definitionRemoteId = VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
            "SELECT ${ActivityDefinitionTable.REMOTE_ID} FROM ${ActivityDefinitionTable.TABLE} WHERE ${ActivityDefinitionTable.ID} = ?",
            arrayOf(activity.activityDefinitionLocalId.toString())
        ).use { if (it.moveToFirst()) it.getLong(0) else 0L }
        // A missing date is sent as timestamp 0; the duration goes out as stored, without the
        // definition default or rest time.
        return ActivityJsonRequestBody(definitionRemoteId, activity.date?.toSeconds() ?: 0L, activity.durationInSeconds,
            activity.distance, activity.kcal, activity.isDone, activity.note)
    }
}
