/*
 * Value for one recent search; data-class equality compares the query, club and timestamp.
 */
package velrato.android.virtuagym.domain.model.recentsearch

data class RecentSearchItem(val query: String, val clubId: Long, val timestamp: Long)
