/*
 * Holds the DtMarketState settings read from XML; sizes and margins are pixels, colors are ARGB
 * ints, and numeric defaults are zero.
 */
package com.dordevo.hs_design_token.widget.marketstate

data class MarketStateAttr(
    var dotSizing: Int = 0,
    var dotMarginStart: Int = 0,
    var dotMarginEnd: Int = 0,
    var textColorOpened: Int = 0,
    var textColorPreopen: Int = 0,
    var textColorClose: Int = 0,
    var textColorCloseDot: Int = 0,
    var textColorFusing: Int = 0,
    var textTypography: String = "",
    var type: Type = Type.Full,
)
