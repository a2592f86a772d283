/*
 * Runs a delete on recent_search inside an async database transaction and returns the number of
 * rows removed.
 */
package velrato.android.virtuagym.domain.db.recentsearch.operation

import velrato.android.common.data.db.operation.AsyncDatabaseTransaction
import velrato.android.common.data.unit.Timestamp

// Removes the club's recent searches made before the given timestamp.
class DeleteForClubOlderThan(val clubId: Long, val timestamp: Timestamp) : AsyncDatabaseTransaction() {
    override fun executeTransaction(): Int {
        // Both values are written straight into the clause text. The strict < keeps any row
        // stamped exactly at the cutoff.
        val whereClause = "club_id = $clubId AND timestamp < " + timestamp.toDatabaseValue()
        return database.delete("recent_search", whereClause, null)
    }
}
