/*
 * Holds the current candle type as a global string and tests type strings against it; the
 * area-line type also counts as a line type, and a null type fails the bar and stroke checks.
 */
package com.hs.kchart.config

object Candle {
    /**
     * 蜡烛图类型。
     * CANDLE_STROKE
     * CANDLE_BAR
     * CANDLE_LINE
     * CANDLE_LINE_AREA
     */
    var CANDLE_TYPE = "CANDLE_STROKE"

    fun isBar(candleType: String?): Boolean {
        return candleType == "CANDLE_BAR"
    }

    fun isStroke(candleType: String?): Boolean {
        return candleType == "CANDLE_STROKE"
    }

    fun isLine(type: String): Boolean {
        return type == "CANDLE_LINE" || type == "CANDLE_LINE_AREA"
    }

    fun isLineArea(type: String): Boolean {
        return type == "CANDLE_LINE_AREA"
    }
}
