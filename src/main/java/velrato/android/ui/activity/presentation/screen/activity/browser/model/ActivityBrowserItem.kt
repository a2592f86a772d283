/*
 * Immutable row data for one activity definition, shown by the browser's adapter through ListItem.
 */
package velrato.android.ui.activity.presentation.screen.activity.browser.model

import velrato.android.common.presentation.adapter.ListItem

/** One activity definition row of the activity browser. */
class ActivityBrowserItem(
    val definitionId: Long,
    val name: String?,
    val thumb: String?,
    val icon: String?,
    val isHidden: Boolean,
    val sortOrder: Int,
    val keywords: String?,
    val equipment: String?,
    val isPro: Boolean,
    val lastUsed: Long?,
) : ListItem {
    /**
     * The definition id also serves as the list's stable id.
     */
    override val uniqueId get() = definitionId
    override val viewType get() = VIEW_TYPE

    companion object {
        /**
         * The same value for every row of this class.
         */
        const val VIEW_TYPE = 1
    }
}
