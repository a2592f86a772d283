/*
 * Reads coach clients from the coach_client table. fromCursor turns a row into a CoachClient, and
 * getCurrentClient looks up the client whose local id or member id matches the selection kept in
 * Prefs. The two companion getters read that selection and default to 0 when nothing was saved.
 * The query runs when the returned Single is subscribed.
 */
package velrato.android.coaching.domain.db.client

import android.database.Cursor
import androidx.camera.core.internal.SharedCallbacks
import rx.Single
import velrato.android.coaching.domain.model.client.CoachClient
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.Mapper
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.Repository
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

class CoachClientRepository @Inject constructor() : Repository<CoachClient>(), Mapper.CursorMapper {

    /**
     * Columns are read through CursorHelper, so a NULL or missing column gives 0, false or null
     * instead of throwing. Names fall back to an empty string, and weight, stored as REAL, is
     * narrowed to Float.
     */
    override fun fromCursor(cursor: Cursor): CoachClient = CoachClient(
        localId = CursorHelper.getLong(cursor, "_id"),
        remoteId = CursorHelper.getLongOrNull(cursor, "client_id"),
        memberId = CursorHelper.getLong(cursor, "member_id"),
        userId = CursorHelper.getLong(cursor, "user_id"),
        clubId = CursorHelper.getLong(cursor, "club_id"),
        firstName = CursorHelper.getString(cursor, "first_name") ?: "",
        lastName = CursorHelper.getString(cursor, "last_name") ?: "",
        email = CursorHelper.getString(cursor, "email"),
        picture = CursorHelper.getString(cursor, "picture"),
        weight = CursorHelper.getDouble(cursor, "weight").toFloat(),
        lastWeightTimestamp = CursorHelper.getLongOrNull(cursor, "last_weight_timestamp"),
        isDeleted = CursorHelper.getBoolean(cursor, "deleted"),
        isDirty = CursorHelper.getBoolean(cursor, "dirty"),
    )

    // The client the coach has selected (by local id or member id); null when none is stored.
    @Suppress("UNCHECKED_CAST")
    fun getCurrentClient(): Single<CoachClient?> = Single.fromCallable {
        // Either id may match, and rows marked deleted are skipped. LIMIT 1 keeps a single row
        // when both ids match different clients. The ids are passed as bound arguments in text
        // form.
        VelratoAppBase.getDatabaseHelper().readableDatabase.rawQuery(
            "SELECT * FROM coach_client WHERE (_id = ? OR member_id = ?) AND deleted = 0 LIMIT 1",
            arrayOf(getSelectedMemberLocalId().toString(), getSelectedMemberId().toString())
        ).mapToList<CoachClient>(this)
    }.map(SharedCallbacks(9)) as Single<CoachClient?>

    companion object {
        // Returns 0 when no local id was saved; since AUTOINCREMENT row ids start at 1, that value
        // matches no _id.
        @JvmStatic
        fun getSelectedMemberLocalId(): Long = VelratoAppBase.prefs.getLong(Prefs.COACH_SELECTED_MEMBER_LOCAL_ID, 0L)

        // Returns 0 when no member id was saved.
        @JvmStatic
        fun getSelectedMemberId(): Long = VelratoAppBase.prefs.getLong(Prefs.COACH_SELECTED_MEMBER_ID, 0L)
    }
}
