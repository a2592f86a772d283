/*
 * Builds one SQLite SELECT over the activity definition table as plain text, with its columns,
 * filters and ordering chosen by a result type fixed at construction. Callers set the public
 * filter properties and then call buildSql or toString, which read them at that moment, so later
 * changes only affect later calls. The statement is assembled in a fixed order: select list,
 * optional last-used subquery, base WHERE conditions, club visibility, search words, equipment,
 * muscle groups, difficulties, flag conditions, raw extra conditions, and finally ORDER BY with
 * LIMIT/OFFSET for the definition and GPS result types only. Besides its own properties, the club
 * filter reads the current user id and a stored superclub id from app-wide state.
 */
package velrato.android.ui.activity.domain.repository

import com.google.android.material.internal.SharedHelpers
import velrato.android.activity_core.domain.db.activity.ActivityTable
import velrato.android.activity_core.domain.db.activitydefinition.ActivityDefinitionTable
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.prefs.Prefs
import velrato.android.common.domain.db.DatabaseUtils
import velrato.android.common.domain.model.difficulty.Difficulty

/**
 * The result type decides the select list, whether video workouts or other definitions are
 * returned, and whether ordering and paging are added at all.
 */
class ActivityQueryBuilder(val resultType: ResultType) {
    enum class ResultType {
        COUNT,
        ACTIVITY_DEFINITION,
        GPS_TRACKABLES,
        EQUIPMENT_LIST_ACTIVITY_DEFINITION,
        VIDEO_WORKOUT,
        EQUIPMENT_LIST_VIDEO_WORKOUT
    }

    /**
     * Whitespace-separated words; every word must appear in at least one searchable column, and an
     * exact name match sorts first.
     */
    var searchText: String? = null
    var muscleGroup: String? = null
    /**
     * Holds equipment keys plus two special values: "all_equipment" turns the filter off,
     * "without_equipment" matches rows with no equipment keys.
     */
    var equipmentFilter: Set<String> = emptySet()
    var excludeHidden: Boolean = false
    var includeLastUsed: Boolean = false
    var excludeArchived: Boolean = false
    /**
     * Page numbering starts at 1 and paging is only added when both page and pageSize are set and
     * the result type is ordered.
     */
    var page: Int? = null
    var pageSize: Int? = null
    var clubId: Long? = null
    var difficulties: List<Difficulty> = emptyList()
    /**
     * Appended verbatim after all other conditions, so each entry must carry its own leading " AND
     * ".
     */
    val extraConditions = ArrayList<String>()

    fun buildSql(): String {
        val sb = StringBuilder().apply {
            when (resultType) {
                // COUNT adds no ORDER BY or LIMIT further down, so it counts every matching row
                // regardless of paging.
                ResultType.COUNT ->
                    append("SELECT COUNT(0) AS count")

                ResultType.EQUIPMENT_LIST_ACTIVITY_DEFINITION,
                ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT -> {
                    append(
                        "SELECT " +
                            "def." + ActivityDefinitionTable.EQUIPMENT + ", " +
                            "def." + ActivityDefinitionTable.EQUIPMENT_KEYS
                    )
                }

                ResultType.ACTIVITY_DEFINITION,
                ResultType.GPS_TRACKABLES ->
                    append(
                        "SELECT " +
                            "def." + ActivityDefinitionTable.ID + ", " +
                            "def." + ActivityDefinitionTable.NAME + ", " +
                            "def." + ActivityDefinitionTable.THUMB + ", " +
                            "def." + ActivityDefinitionTable.ICON + ", " +
                            "def." + ActivityDefinitionTable.HIDDEN + ", " +
                            "def." + ActivityDefinitionTable.SORT_ORDER + ", " +
                            "def." + ActivityDefinitionTable.KEYWORDS + ", " +
                            "def." + ActivityDefinitionTable.EQUIPMENT + ", " +
                            "def." + ActivityDefinitionTable.PRO
                    )

                ResultType.VIDEO_WORKOUT ->
                    append(
                        "SELECT " +
                            "def." + ActivityDefinitionTable.ID + ", " +
                            "def." + ActivityDefinitionTable.VIDEO_THUMB + ", " +
                            "def." + ActivityDefinitionTable.HIDDEN + ", " +
                            "def." + ActivityDefinitionTable.SORT_ORDER + ", " +
                            "def." + ActivityDefinitionTable.KEYWORDS + ", " +
                            "def." + ActivityDefinitionTable.EQUIPMENT + ", " +
                            "def." + ActivityDefinitionTable.DIFFICULTY + ", " +
                            "def." + ActivityDefinitionTable.DURATION + ", " +
                            "def." + ActivityDefinitionTable.VIDEO_URL + ", " +
                            "def." + ActivityDefinitionTable.PRO + ", " +
                            "def." + ActivityDefinitionTable.INSTRUCTOR
                    )
            }

            // The last_used column only exists for these two types with includeLastUsed set, which
            // matches the only place ORDER BY refers to it.
            if ((resultType == ResultType.ACTIVITY_DEFINITION || resultType == ResultType.GPS_TRACKABLES) && includeLastUsed) {
                // Latest timestamp among non-deleted activities that reference this definition;
                // NULL for a definition never used.
                append(
                    " ,( SELECT MAX(i." + ActivityTable.TIMESTAMP + ")" +
                        " FROM " + ActivityTable.TABLE +
                        " AS i WHERE i." + ActivityTable.DELETED + " = 0 AND i." + ActivityTable.ACTIVITY_DEFINITION_ID +
                        " = def." + ActivityDefinitionTable.ID +
                        " ) as last_used"
                )
            }

            // These base conditions end the WHERE head, so every later filter can start with " AND
            // ".
            append(" FROM " + ActivityDefinitionTable.TABLE + " AS def")
            append(" WHERE def." + ActivityDefinitionTable.DELETED + " = 0")
            append(" AND def." + ActivityDefinitionTable.ENABLED + " = 1")
            append(" AND def." + ActivityDefinitionTable.IN_RECYCLE_BIN + " = 0")

            // Local copies of the mutable properties let Kotlin smart-cast them after the null
            // checks below.
            val clubId = this@ActivityQueryBuilder.clubId
            val currentUserId: Long = SharedHelpers.getUserId(VelratoAppBase.context)
            // A stored value of 0 (the default) is treated as no superclub by the
            // greater-than-zero check.
            val superclubId = VelratoAppBase.prefs.getLong(Prefs.SUPERCLUB_ID, 0L)

            val hasUserId = currentUserId > 0
            val hasSuperclubId = superclubId > 0

            val clubConditions = ArrayList<String>()

            // Rows without a club (NULL or 0) are visible for non-video types, and for video types
            // only when no user id is known.
            if (!listOf(ResultType.VIDEO_WORKOUT, ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT)
                .contains(resultType) || !hasUserId
            ) {
                clubConditions.add("${ActivityDefinitionTable.CLUB_ID} IS NULL")
                clubConditions.add("${ActivityDefinitionTable.CLUB_ID} = 0")
            }

            // An explicit club replaces the user's own and superclub rows; for example, a video
            // query with user 42, no clubId and superclub 7 yields "(CLUB_ID = 42 OR CLUB_ID =
            // 7)".
            if (clubId != null && clubId > 0) {
                clubConditions.add("${ActivityDefinitionTable.CLUB_ID} = $clubId")
            } else if (hasUserId) {
                clubConditions.add("${ActivityDefinitionTable.CLUB_ID} = $currentUserId")
                if (hasSuperclubId) {
                    clubConditions.add("${ActivityDefinitionTable.CLUB_ID} = $superclubId")
                }
            }

            val noClubFilter = clubConditions.isEmpty()
            val finalClubConditions = clubConditions.joinToString(" OR ")
            // The conditions are OR-ed inside one parenthesised group so they do not mix with the
            // surrounding ANDs.
            append(if (noClubFilter) "" else " AND ($finalClubConditions) ")

            val searchText = this@ActivityQueryBuilder.searchText
            if (!searchText.isNullOrEmpty()) {

                /* Split up the searchText by whitespace so that every word
                 * has to match at least one of the searchable columns.
                 */
                val escapedSearchText = DatabaseUtils.escape(searchText)
                // For example, "red band" becomes two words, each producing a four-column OR
                // group, and the groups are joined with AND.
                val searchWords = escapedSearchText.split("\\s+".toRegex())

                if (searchWords.isNotEmpty()) {
                    append(" AND (")

                    for ((i, searchWord) in searchWords.withIndex()) {
                        if (i > 0) {
                            append(" AND ")
                        }

                        append("(")
                        append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder(),
                                ActivityDefinitionTable.NAME,
                                " LIKE '%",
                                searchWord,
                                "%'"
                            )
                                .toString()
                        )
                        append(" OR ")
                        append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder(),
                                ActivityDefinitionTable.DESCRIPTION,
                                " LIKE '%",
                                searchWord,
                                "%'"
                            )
                                .toString()
                        )
                        append(" OR ")
                        append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder(),
                                ActivityDefinitionTable.EQUIPMENT,
                                " LIKE '%",
                                searchWord,
                                "%'"
                            )
                                .toString()
                        )
                        append(" OR ")
                        append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder(),
                                ActivityDefinitionTable.KEYWORDS,
                                " LIKE '%",
                                searchWord,
                                "%'"
                            )
                                .toString()
                        )
                        // Each word's group is closed here so its ORs stay separate from the AND
                        // that joins it to the next word.
                        append(")")
                    }

                    append(") ")
                }
            }

            val hasEquipmentGiven = equipmentFilter.isNotEmpty()
            val containsAllEquipment = equipmentFilter.contains("all_equipment")
            // No filter is added when the set is empty or contains "all_equipment", even if other
            // keys are present too.
            val showAnyEquipment = !hasEquipmentGiven || containsAllEquipment


            val equipmentQuery = if (!showAnyEquipment) {
                val equipmentQuery = StringBuilder(" AND (")

                // Keys are OR-ed, so a row needs only one of the selected pieces of equipment.
                for ((i, equipment) in equipmentFilter.withIndex()) {
                    if (i > 0) {
                        equipmentQuery.append(" OR ")
                    }

                    if ("without_equipment" == equipment) {
                        equipmentQuery.append("${ActivityDefinitionTable.EQUIPMENT_KEYS} IS NULL")
                    } else {
                        // Wrapping the stored key list in commas makes each key match only as a
                        // whole entry: keys "dumbbell,mat" become ",dumbbell,mat," which matches
                        // "%,mat,%" but not "%,ma,%".
                        equipmentQuery.append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder("(',' || "),
                                ActivityDefinitionTable.EQUIPMENT_KEYS,
                                " || ',') LIKE '%,",
                                equipment,
                                ",%'",
                            ).toString()
                        )
                    }
                }

                equipmentQuery.append(") ").toString()
            } else ""

            append(equipmentQuery)

            val muscleGroup = this@ActivityQueryBuilder.muscleGroup
            // The group list widens the match: "shoulders_front" gives shoulders_front,
            // fullbody_all, shoulders_all and shoulders_deltoidsmiddle, any of which admits the
            // row.
            val muscleGroupQuery = if (muscleGroup.isNullOrEmpty()) "" else {
                val groups = ArrayList<String>().apply {
                    add(muscleGroup)
                    add("fullbody_all")
                    if (muscleGroup.contains("_")) {
                        // The prefix keeps the underscore, so "legs_quads" yields "legs_" and then
                        // "legs_all".
                        val groupPrefix = muscleGroup.substring(0, muscleGroup.indexOf("_") + 1)
                        add(groupPrefix + "all")
                    }

                    if (muscleGroup.contains("shoulders_")) {
                        add("shoulders_deltoidsmiddle")
                    }
                }

                val muscleGroupQuery = StringBuilder(" AND (")

                for ((i, group) in groups.withIndex()) {
                    if (i > 0) {
                        muscleGroupQuery.append(" OR ")
                    }

                    // fullbody_all only matches with the equality operator
                    if (group == "fullbody_all") {
                        muscleGroupQuery.append("${ActivityDefinitionTable.MUSCLE_GROUPS} = '$group'")
                    } else {
                        muscleGroupQuery.append(
                            SharedHelpers.appendLikeCondition(
                                StringBuilder(),
                                ActivityDefinitionTable.MUSCLE_GROUPS,
                                " LIKE '%",
                                group,
                                "%'",
                            ).toString()
                        )
                    }
                }

                muscleGroupQuery.append(") ").toString()
            }

            append(muscleGroupQuery)

            var difficultyQuery = ""
            // Difficulties are OR-ed by id; ids 1 and 3 give " AND (DIFFICULTY = 1 OR DIFFICULTY =
            // 3)". An empty list adds nothing.
            if (difficulties.isNotEmpty()) {
                difficultyQuery += " AND ("
                var i = 0
                for (difficulty in difficulties) {
                    if (i > 0) {
                        difficultyQuery += " OR "
                    }
                    difficultyQuery += ActivityDefinitionTable.DIFFICULTY + " = " + difficulty.id
                    i++
                }
                difficultyQuery += ")"
            }

            append(difficultyQuery)

            append(if (excludeHidden) " AND ${ActivityDefinitionTable.HIDDEN} = 0 " else "")
            // Every query is restricted by this flag, so the two video types only see video
            // workouts and all other types, COUNT included, only see non-video definitions.
            append(
                " AND ${ActivityDefinitionTable.IS_VIDEO_WORKOUT} = " +
                    when (resultType) {
                        ResultType.EQUIPMENT_LIST_VIDEO_WORKOUT -> "1"
                        ResultType.VIDEO_WORKOUT -> "1"
                        else -> "0"
                    }
            )
            // GPS results drop hidden rows even when excludeHidden is false.
            append(
                if (resultType == ResultType.GPS_TRACKABLES) {
                    " AND ${ActivityDefinitionTable.TYPE} IN (1, 2) AND ${ActivityDefinitionTable.HIDDEN} = 0"
                } else ""
            )
            append(
                if (excludeArchived) {
                    " AND ${ActivityDefinitionTable.ARCHIVED} = 0 "
                } else ""
            )

            // Conditions are appended in insertion order and are not separated, so their spacing
            // must be supplied by the caller.
            for (condition in extraConditions) {
                append(condition)
            }

            /**
             * Add ordering and paging.
             */
            if (resultType == ResultType.ACTIVITY_DEFINITION || resultType == ResultType.GPS_TRACKABLES) {
                /**
                 * search term:
                 * - A name that matches the search term exactly (ignoring case) is placed on top.
                 */
                val searchExactMatch = searchText?.let { search ->
                    "(CASE WHEN UPPER(${SharedHelpers.appendLikeCondition(
                        StringBuilder(),
                        ActivityDefinitionTable.NAME,
                        ") = UPPER('",
                        DatabaseUtils.escape(search),
                        "') THEN 1 ELSE 2 END), ",
                    )}"
                } ?: ""

                /**
                 * muscle_group:
                 * - every matching priority gets a higher number, sorted descending,
                 *   so the exact muscle group ends up on top.
                 */
                val muscleGroupExactMatch = muscleGroup?.takeIf { it.isNotEmpty() }?.let { group ->
                    val groupPriorities = ArrayList<String>()

                    // Priorities are numbered in list order and sorted in descending order. The
                    // exact group is added last, so it gets the highest number and sorts first,
                    // the shoulders_deltoidsmiddle group comes next, and the "_all" prefix group
                    // comes last. The CASE tests the highest number first, so a row that lists
                    // several of them gets the highest. Rows that match none of them get NULL,
                    // which SQLite places after all numbered rows in DESC order.
                    if (group.contains("_")) {
                        // Same prefix rule as the WHERE filter, but fullbody_all is left out here
                        // so it gets no ranking of its own.
                        val groupPrefix = group.substring(0, group.indexOf("_") + 1)
                        groupPriorities.add(groupPrefix + "all")
                    }
                    if (group.contains("shoulders_")) {
                        groupPriorities.add("shoulders_deltoidsmiddle")
                    }
                    groupPriorities.add(group)

                    val muscleGroupExactMatch = StringBuilder(" CASE")

                    // Example for "legs_quads": the list is legs_all, legs_quads, and the reversed
                    // loop emits "WHEN ... legs_quads THEN 2 WHEN ... legs_all THEN 1".
                    for ((i, prio) in groupPriorities.withIndex().reversed()) {
                        muscleGroupExactMatch.append(" WHEN")
                            .append(
                                SharedHelpers.appendLikeCondition(
                                    StringBuilder(" def."),
                                    ActivityDefinitionTable.MUSCLE_GROUPS,
                                    " LIKE '%",
                                    prio,
                                    "%'"
                                )
                            )
                            .append(" THEN " + (i + 1))
                    }

                    // Every optional ORDER BY fragment ends with ", " so that the fixed priority
                    // and sort-order keys always close the list validly.
                    muscleGroupExactMatch.append(" END DESC, ").toString()
                } ?: ""

                append(" ORDER BY ")
                append(searchExactMatch)
                append(muscleGroupExactMatch)

                // With DESC the most recently used definitions come first, and never-used ones
                // with NULL fall behind them.
                if (includeLastUsed) {
                    append(" last_used DESC, ")
                }

                // Priority and sort order are always the final tie-breakers, after any search,
                // muscle group and last-used keys.
                append(" def." + ActivityDefinitionTable.PRIORITY + " DESC, ")
                append(" def." + ActivityDefinitionTable.SORT_ORDER + " ASC ")

                // add paging
                val page = this@ActivityQueryBuilder.page
                val pageSize = this@ActivityQueryBuilder.pageSize
                if (page != null && pageSize != null) {
                    // The offset is clamped to zero for page 0 or below; page 3 with pageSize 20
                    // gives LIMIT 20 OFFSET 40, page 1 gives OFFSET 0.
                    val offset = pageSize * (0.coerceAtLeast(page - 1))

                    append(" LIMIT $pageSize")
                    append(" OFFSET $offset")
                }
            }
        }

        return sb.toString()
    }

    /**
     * Rebuilds the SQL on each call, so it reflects the properties as they are at that moment.
     */
    override fun toString(): String {
        return buildSql()
    }

    companion object
}
