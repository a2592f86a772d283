/*
 * Filter option with a fixed key and title and a selection flag that callers can toggle.
 */
package velrato.android.common.presentation.widget.filterbottomsheet

class BottomSheetFilterOptionItem(val key: String, val title: String, var isSelected: Boolean = false)
