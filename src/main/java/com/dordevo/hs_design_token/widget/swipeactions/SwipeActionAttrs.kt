/*
 * Holds the values DTSwipeActions reads from its XML attributes: list or card type, label color
 * and typography string, a normal and a disabled background for each of the four slots, width
 * bounds, padding and the swipe-delete flag.
 */
package com.dordevo.hs_design_token.widget.swipeactions

import android.view.ViewGroup

/**
 * All fields are mutable; minimum and maximum action widths default to the wrap and match layout
 * constants, and a null padding is treated as 0.
 */
data class SwipeActionAttrs(
    var type: SwipeType = SwipeType.List,
    var textColor: Int = 0xFFFFFFFF.toInt(),
    var typography: String = "",
    var primaryBackground: Int = 0xFFFFFFFF.toInt(),
    var primaryBackgroundDisable: Int = 0xFFFFFFFF.toInt(),
    var secondaryBackground: Int = 0xFFFFFFFF.toInt(),
    var secondaryBackgroundDisable: Int = 0xFFFFFFFF.toInt(),
    var tertiaryBackground: Int = 0xFFFFFFFF.toInt(),
    var tertiaryBackgroundDisable: Int = 0xFFFFFFFF.toInt(),
    var quaternaryBackground: Int = 0xFFFFFFFF.toInt(),
    var quaternaryBackgroundDisable: Int = 0xFFFFFFFF.toInt(),
    var actionMinWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var actionMaxWidth: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    var iconSizing: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    var cardSizing: Int? = null,
    var paddingHorizontal: Int? = null,
    var swipeDelete: Boolean = false
)
