package velrato.android.ui.activity.presentation.screen.activity.diary.day.model

import velrato.android.common.presentation.adapter.ListItem
import javax.inject.Inject

/**
 * Keeps linked activities (a superset) together: every later activity with the same link id is moved
 * right behind the first one of its group. Other items keep their order.
 */
class LinkedActivitiesListItemGrouper @Inject constructor() {

    interface Linkable {
        val linkId: Long?
    }

    /**
     * Example: A1, B, A2 with A1 and A2 sharing a link id gives A1, A2, B. Items without a link id
     * or not activities stay in place; the input list is not changed.
     */
    fun group(items: MutableList<ListItem>, isActivity: (ListItem) -> Boolean): ArrayList<ListItem> {
        val result = ArrayList<ListItem>(items.size)
        val placed = HashSet<ListItem>()
        for (item in items) {
            // Skips members already pulled up behind the first item of their group.
            if (item in placed) continue
            result.add(item)
            val linkId = (item as? Linkable)?.linkId
            if (linkId != null && isActivity(item)) {
                // Identity comparison keeps the first item from being added a second time.
                items.filter { it !== item && isActivity(it) && (it as? Linkable)?.linkId == linkId }
                    .forEach { result.add(it); placed.add(it) }
            }
        }
        return result
    }
}
