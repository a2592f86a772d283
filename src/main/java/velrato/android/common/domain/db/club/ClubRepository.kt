/*
 * Reads stored clubs and club memberships from the local database as RxJava Singles. Each read
 * goes through select, which builds a SELECT * query on one column, optionally with a second
 * equality check, and emits the cursor. The row readers toClub and toMember turn rows into models.
 * A final map step turns the list or cursor into the emitted value, and an unchecked cast fixes
 * its type. getTrainerInfo zips two separate reads of the same member row, so it runs two queries.
 */
package velrato.android.common.domain.db.club

import android.database.Cursor
import androidx.camera.core.internal.SharedCallbacks
import rx.Single
import velrato.android.common.data.db.CursorHelper
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.domain.db.clubmember.ClubMemberTable
import velrato.android.common.domain.model.club.Club
import velrato.android.common.domain.model.club.member.ClubMember
import velrato.android.common.extensions.mapToList
import javax.inject.Inject

/** Stored clubs and the user's memberships of them. */
@Suppress("UNCHECKED_CAST")
class ClubRepository @Inject constructor() {

    /**
     * andValue is only used when andColumn is non-null, so its default 0 never reaches the query;
     * getMemberOfUser uses this to match user_id and club_id together.
     */
    private fun select(table: String, column: String, value: Long, andColumn: String? = null, andValue: Long = 0): Single<Cursor> =
        SqlQueryBuilder().selectAll().from(table).where(column).isEqualTo(value)
            .apply { if (andColumn != null) and(andColumn).isEqualTo(andValue) }.build().selectDatabase()

    /**
     * Maps _id to the local id and club_id to the remote id, matching Club's first two parameters;
     * a null name becomes an empty string.
     */
    private fun toClub(c: Cursor) = Club(CursorHelper.getLong(c, "_id"), CursorHelper.getLong(c, ClubTable.CLUB_ID), CursorHelper.getString(c, ClubTable.NAME) ?: "")

    /**
     * Argument order must follow ClubMember's constructor: member_id, club_id, user_id, trainer
     * user id, provisional flag.
     */
    private fun toMember(c: Cursor) = ClubMember(
        CursorHelper.getLong(c, "member_id"), CursorHelper.getLong(c, "club_id"), CursorHelper.getLong(c, "user_id"),
        CursorHelper.getString(c, ClubMemberTable.TRAINER_USER_ID), CursorHelper.getBoolean(c, ClubMemberTable.IS_PROVISIONAL_TRAINER),
    )

    /**
     * Collects every row with this club_id into a list before the final map step.
     */
    fun getClub(clubId: Long): Single<Club?> =
        select(ClubTable.TABLE, ClubTable.CLUB_ID, clubId).map { it.mapToList(::toClub) }.map(SharedCallbacks(16)) as Single<Club?>

    /**
     * Maps the raw cursor directly, without collecting rows first.
     */
    fun getClubName(clubId: Long): Single<String> = select(ClubTable.TABLE, ClubTable.CLUB_ID, clubId).map(SharedCallbacks(17)) as Single<String>

    /**
     * Looks up by the member_id column, not the local _id.
     */
    fun getMember(memberId: Long): Single<ClubMember?> =
        select(ClubMemberTable.TABLE, "member_id", memberId).map { it.mapToList(::toMember) }.map(SharedCallbacks(18)) as Single<ClubMember?>

    /**
     * A membership matches only when both user_id and club_id are equal.
     */
    fun getMemberOfUser(userId: Long, clubId: Long): Single<ClubMember?> =
        select(ClubMemberTable.TABLE, "user_id", userId, "club_id", clubId).map { it.mapToList(::toMember) }.map(SharedCallbacks(21)) as Single<ClubMember?>

    /**
     * Maps the raw cursor of the member row.
     */
    fun getTrainerUserId(memberId: Long): Single<String?> = select(ClubMemberTable.TABLE, "member_id", memberId).map(SharedCallbacks(19)) as Single<String?>

    /**
     * Emits a String? here, while toMember reads the same column as a Boolean.
     */
    fun isProvisionalTrainer(memberId: Long): Single<String?> = select(ClubMemberTable.TABLE, "member_id", memberId).map(SharedCallbacks(20)) as Single<String?>

    // The member's trainer user id and provisional-trainer flag together.
    fun getTrainerInfo(memberId: Long): Single<Pair<String?, String?>> =
        Single.zip(getTrainerUserId(memberId), isProvisionalTrainer(memberId), SharedCallbacks(0)) as Single<Pair<String?, String?>>
}
