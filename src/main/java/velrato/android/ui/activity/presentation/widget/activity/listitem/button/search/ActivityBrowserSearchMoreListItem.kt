package velrato.android.ui.activity.presentation.widget.activity.listitem.button.search

import velrato.android.common.presentation.adapter.ListItem

/** "Search more" button row at the end of the activity browser's last page. */
class ActivityBrowserSearchMoreListItem : ListItem {
    /**
     * Fixed id, so at most one such row can be in a list.
     */
    override val uniqueId get() = Long.MAX_VALUE
    override val viewType get() = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 2
    }
}
