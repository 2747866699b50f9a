/*
 * Holds string keys for candle styles and Y-axis modes, plus mutable process-wide settings holding
 * the current choices.
 */
package com.draledor.stock.ui.market.chart.util

class SetUtil {
    companion object {
        val k_type_hollow_candle = "CANDLE_STROKE"
        val k_type_candle = "CANDLE_SOLID"
        val k_type_line = "CANDLE_LINE"
        val k_type_bar = "CANDLE_BAR"
        val k_type_area = "CANDLE_LINE_AREA"

        val k_yaxis_normal = "YAXIS_NORMAL"
        val k_yaxis_log = "YAXIS_LOG"

        val min_yaxis_normal = "YAXIS_MIN_SYMMETRICAL"
        val min_yaxis_full = "YAXIS_MIN_FULL"

        var isEnabled = true

        /**
         * Defaults match the hollow candle, normal and symmetrical keys; assignments are not
         * checked against them.
         */
        var kLineType = "CANDLE_STROKE"
        var kLineYAxis = "YAXIS_NORMAL"
        var minYAxis = "YAXIS_MIN_SYMMETRICAL"
    }
}
