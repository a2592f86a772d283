/*
 * An item for MultiViewTypeAdapter: a stable id and the view type that picks its delegate.
 */
package velrato.android.common.presentation.adapter

interface ListItem {
    val uniqueId: Long
    val viewType: Int
}
