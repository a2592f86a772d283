/*
 * Table and column names of stored clubs, shared by ClubRepository and UserMapper.
 */
package velrato.android.common.domain.db.club

object ClubTable {
    const val TABLE = "club"
    const val CLUB_ID = "club_id"
    const val NAME = "name"
}
