/*
 * Creates the app's SQLite schema on first open and gives access to it through SQLiteOpenHelper.
 * onCreate builds every table from a map of table names to column lists, each prefixed with an _id
 * key. The sync code relies on the deleted and dirty columns that many tables share, and mappers
 * such as CoachClientRepository read rows by these column names. One instance is shared through
 * VelratoAppBase.getDatabaseHelper.
 */
package velrato.android.common.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import velrato.android.activity_core.domain.db.activity.ActivityTable as A
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable as D
import velrato.android.common.domain.db.club.ClubTable
import velrato.android.common.domain.db.clubmember.ClubMemberTable
import velrato.android.common.domain.db.foodplan.FoodPlanTable

class DbHelper(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    /**
     * SQLiteOpenHelper calls this only when the database file does not exist yet. An existing
     * database keeps its tables, so an edit here reaches existing installs only through VERSION
     * and onUpgrade.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Column names come partly from the table objects and partly from literals, and they must
        // match what readers and writers use. For example, member_note's note_id, dirty and
        // deleted columns are what ReplaceSyncedNotes filters on and MarkAsDeleted sets. Columns
        // with DEFAULT 0 start at 0 when an insert omits them, so a new note or client row is
        // neither deleted nor dirty unless the insert says so.
        val tables = mapOf(
            A.TABLE to "${A.REMOTE_ID} INTEGER, ${A.ACTIVITY_DEFINITION_ID} INTEGER, ${A.TIMESTAMP} INTEGER, ${A.PLAN_ID} INTEGER, " +
                "${A.PLAN_DAY} INTEGER, ${A.PLAN_INSTANCE_ID} INTEGER, ${A.DURATION} INTEGER, ${A.REST_TIME} INTEGER DEFAULT 0, ${A.DISTANCE} REAL, ${A.KCAL} REAL, " +
                "${A.DONE} INTEGER DEFAULT 0, ${A.NOTE} TEXT, ${A.IS_HK_DUPLICATE} INTEGER DEFAULT 0, ${A.DELETED} INTEGER DEFAULT 0, ${A.DIRTY} INTEGER DEFAULT 0, strength_sets TEXT",
            D.TABLE to "${D.REMOTE_ID} INTEGER, ${D.TYPE_ID} INTEGER, ${D.TYPE} TEXT, ${D.NAME} TEXT, ${D.DESCRIPTION} TEXT, ${D.THUMB} TEXT, " +
                "${D.ICON} TEXT, ${D.VIDEO_THUMB} TEXT, ${D.VIDEO_URL} TEXT, ${D.HIDDEN} INTEGER DEFAULT 0, ${D.SORT_ORDER} INTEGER, " +
                "${D.PRIORITY} INTEGER, ${D.KEYWORDS} TEXT, ${D.EQUIPMENT} TEXT, ${D.EQUIPMENT_KEYS} TEXT, ${D.ACTIVITY_EQUIPMENT} TEXT, " +
                "${D.BODY_EQUIPMENT} TEXT, ${D.MUSCLE_GROUPS} TEXT, ${D.PRO} INTEGER DEFAULT 0, ${D.DIFFICULTY} INTEGER, ${D.DURATION} INTEGER, " +
                "${D.INSTRUCTOR} TEXT, ${D.IS_VIDEO_WORKOUT} INTEGER DEFAULT 0, ${D.CLUB_ID} INTEGER, ${D.DELETED} INTEGER DEFAULT 0, " +
                "${D.ENABLED} INTEGER DEFAULT 1, ${D.IN_RECYCLE_BIN} INTEGER DEFAULT 0, ${D.ARCHIVED} INTEGER DEFAULT 0",
            "food_definition" to "id TEXT, name TEXT, brand TEXT, description TEXT, searchfield TEXT, image TEXT, kcal REAL, " +
                "nutrition_values TEXT, is_verified INTEGER DEFAULT 0, allowed_to_add_or_edit INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0, " +
                "type INTEGER, timestamp_edit INTEGER, image_bitmap BLOB, user_id_owner INTEGER, club_ID INTEGER, deleted INTEGER DEFAULT 0, " +
                "url_id TEXT, group_code INTEGER, db_id INTEGER, meal_products TEXT, barcodes TEXT, reported INTEGER",
            "food_portion" to "portion_id INTEGER, food_definition_local_id INTEGER, food_id TEXT, full_unit TEXT, unit TEXT, " +
                "measure REAL, is_active INTEGER DEFAULT 1, is_override INTEGER DEFAULT 0",
            "food_instance" to "inst_id INTEGER, food_id TEXT, food_local_id INTEGER, portion_id INTEGER, amount REAL, weight REAL, " +
                "meal_type INTEGER, date INTEGER, timestamp_edit INTEGER, user_id INTEGER, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            FoodPlanTable.TABLE to "plan_id INTEGER, user_id INTEGER, name TEXT, ${FoodPlanTable.DATE} INTEGER, ${FoodPlanTable.DAY} INTEGER, " +
                "${FoodPlanTable.TIMESTAMP} INTEGER, data TEXT, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            ClubTable.TABLE to "club_id INTEGER, ${ClubTable.NAME} TEXT, superclub_id INTEGER, data TEXT",
            ClubMemberTable.TABLE to "member_id INTEGER, club_id INTEGER, user_id INTEGER, ${ClubMemberTable.TRAINER_USER_ID} TEXT, " +
                "${ClubMemberTable.IS_PROVISIONAL_TRAINER} TEXT, data TEXT",
            "notification" to "notification_id INTEGER, title TEXT, deeplink TEXT, type TEXT, message TEXT, data TEXT, timestamp INTEGER, " +
                "viewed INTEGER DEFAULT 0, seen INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            "recent_search" to "club_id INTEGER, query TEXT, timestamp INTEGER",
            "plan_definition" to "plan_id INTEGER, user_id INTEGER, club_id INTEGER, name TEXT, description TEXT, goal_id INTEGER, " +
                "difficulty INTEGER, level INTEGER, duration INTEGER, duration_seconds INTEGER, equipment TEXT, day_notes TEXT, " +
                "deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            "plan_instance" to "plan_inst_id INTEGER, plan_definition_local_id INTEGER, plan_id INTEGER, start_date INTEGER, " +
                "end_date INTEGER, user_weight REAL, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            "member_note" to "note_id INTEGER, local_member_id INTEGER, member_id INTEGER, note_type TEXT, text TEXT, author_name TEXT, " +
                "author_image_url TEXT, timestamp INTEGER, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
            "coach_client" to "client_id INTEGER, member_id INTEGER, user_id INTEGER, club_id INTEGER, first_name TEXT, last_name TEXT, " +
                "email TEXT, picture TEXT, weight REAL, last_weight_timestamp INTEGER, deleted INTEGER DEFAULT 0, dirty INTEGER DEFAULT 0",
        )
        // mapOf keeps insertion order, so tables are created in the order listed; none of them
        // references another.
        for ((table, columns) in tables) {
            // Every table gets the same key; for example, recent_search becomes CREATE TABLE
            // recent_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, club_id INTEGER, query TEXT,
            // timestamp INTEGER). AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows,
            // and mappers read this column as the local id.
            db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)")
        }
    }

    /**
     * Runs when the version stored in the file is below VERSION; the body makes no changes to the
     * schema.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Removes the row with that _id from the named table outright rather than setting its deleted
     * flag. Returns the number of rows removed, which is 0 when nothing matched.
     */
    fun deleteByLocalId(localId: Long, table: String): Int =
        writableDatabase.delete(table, "_id = ?", arrayOf(localId.toString()))

    companion object {
        // The database file name, inside the app's database directory.
        const val NAME = "velrato.db"
        // The schema version passed to SQLiteOpenHelper, which compares it with the version stored
        // in the file.
        const val VERSION = 1
    }
}
