/*
 * Mutable styling values for the selector widget, mostly Ints defaulting to zero, with a nullable
 * close color. MultiSelectorAdapter reads only bg and radius.
 */
package com.dordevo.hs_design_token.widget.selector

data class SelectorAttr(
    var bg: Int = 0,
    var optionTextColor: Int = 0,
    var typography: String = "",
    var closeColor: Int? = null,
    var closeSizing: Int = 0,
    var arrowDownColor: Int = 0,
    var arrowDownSizing: Int = 0,
    var arrowDownMarginEnd: Int = 0,
    var divider: Int = 0,
    var radius: Int = 0,
    var optionHeight: Int = 0,
    var optionItemPaddingHorizontal: Int = 0,
    var optionMarginEnd: Int = 0,
    var itemMarginEnd: Int = 0,
    var itemHeight: Int = 0,
)
