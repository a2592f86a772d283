/*
 * Table and column names of stored club memberships, used by ClubRepository.
 */
package velrato.android.common.domain.db.clubmember

object ClubMemberTable {
    const val TABLE = "club_member"
    const val TRAINER_USER_ID = "trainer_user_id"
    const val IS_PROVISIONAL_TRAINER = "is_provisional_trainer"
}
