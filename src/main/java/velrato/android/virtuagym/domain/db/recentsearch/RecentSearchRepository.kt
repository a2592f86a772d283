/*
 * Reads the stored recent searches for the current user's club from the recent_search table and
 * turns each row into a RecentSearchItem with the injected mapper. Both fields are injected after
 * construction, so getItems must not be called before injection has run.
 */
package velrato.android.virtuagym.domain.db.recentsearch

import velrato.android.common.data.db.Repository
import velrato.android.common.data.db.SqlQueryBuilder
import velrato.android.common.data.db.operation.SelectDatabaseOperation
import velrato.android.common.domain.UserDetails
import velrato.android.common.extensions.mapToList
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchItem
import velrato.android.virtuagym.domain.model.recentsearch.RecentSearchMapper
import javax.inject.Inject

class RecentSearchRepository @Inject constructor() : Repository<RecentSearchItem>() {

    @Inject
    lateinit var mapper: RecentSearchMapper

    @Inject
    lateinit var userDetails: UserDetails

    /**
     * Returns at most limit rows for the current user's club, newest first. An empty list
     * means that club has no stored searches.
     */
    suspend fun getItems(limit: Int): List<RecentSearchItem> {
        val queryBuilder = SqlQueryBuilder()
        queryBuilder.from("recent_search")
        queryBuilder.where("club_id")
        // The club id is read from userDetails on every call, so after a club switch the next call
        // returns the new club's searches.
        queryBuilder.isEqualTo(userDetails.getClubId())
        queryBuilder.orderBy("timestamp DESC")
        queryBuilder.limit(limit)

        // The sort and the limit are applied in SQL, so only up to limit rows are read and mapped.
        return SelectDatabaseOperation(queryBuilder.build()).execute().mapToList(mapper)
    }
}
