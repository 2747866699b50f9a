/*
 * Pure rules that decide which list rows get a bottom divider and how far that divider is inset,
 * given the adapter position of the finished-section header.
 */
package com.dordevo.trade.order.order.base

internal object OrderDividerRules {
    fun hasDividerAt(
        position: Int,
        itemCount: Int,
        finishedHeaderPosition: Int,
        fullWidthSectionDivider: Boolean,
    ): Boolean =
        when {
            // The last row and out-of-range positions, such as RecyclerView.NO_POSITION (-1),
            // never get a divider.
            position !in 0 until (itemCount - 1) -> false
            // the item right above the finished header gets the section divider
            fullWidthSectionDivider && position == finishedHeaderPosition - 1 -> true
            // This comes after the section case, so with the header at 1 and full width enabled,
            // row 0 still gets a divider.
            position == 0 -> false
            position == finishedHeaderPosition -> false
            else -> true
        }

    fun insetFor(
        position: Int,
        finishedHeaderPosition: Int,
        dividerInsetPx: Int,
        fullWidthSectionDivider: Boolean,
    ): Int =
        if (fullWidthSectionDivider && position == finishedHeaderPosition - 1) {
            0
        } else {
            dividerInsetPx
        }
}
