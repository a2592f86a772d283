/*
 * Builds the signed-in user from UserDetails plus the clubs stored in the local database.
 */
package velrato.android.common.domain.model.user

import velrato.android.common.VelratoAppBase
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.club.ClubTable
import velrato.android.common.domain.model.club.Club
import javax.inject.Inject

class UserMapper @Inject constructor() {

    @Inject
    lateinit var userDetails: UserDetails

    /** The signed-in user with the clubs stored locally (the clubs of that user). */
    fun getCurrentUser(): User {
        // Selects every club row without a filter and reads columns by position (0 _id, 1 club_id,
        // 2 name). A null name becomes an empty string.
        val clubs = VelratoAppBase.getDatabaseHelper().readableDatabase
            .rawQuery("SELECT _id, ${ClubTable.CLUB_ID}, ${ClubTable.NAME} FROM ${ClubTable.TABLE}", null)
            .use { c -> generateSequence { if (c.moveToNext()) Club(c.getLong(0), c.getLong(1), c.getString(2) ?: "") else null }.toList() }
        // Id, name and avatar come from userDetails, not from the database.
        return User(userDetails.getUserId(), userDetails.getDisplayName(), userDetails.getAvatarUrl(), clubs)
    }
}
