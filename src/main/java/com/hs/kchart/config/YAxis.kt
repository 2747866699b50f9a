/*
 * Holds global y-axis settings as strings and answers, by comparing them, whether the scale is
 * even or logarithmic and whether the minimum is symmetrical.
 */
package com.hs.kchart.config

object YAxis {
    /**
     * y轴刻度分布，默认等分
     */
    var CANDLE_YAXIS_TYPE = "YAXIS_NORMAL"

    /**
     * y轴最小值分布，默认不需对称
     */
    var MIN_YAXIS_TYPE = "YAXIS_MIN_FULL"

    /**
     * 是否等分 y轴分布
     */
    fun isNormal(): Boolean = CANDLE_YAXIS_TYPE == "YAXIS_NORMAL"

    /**
     * 是否是对数变换
     */
    val isLog: Boolean
        get() = CANDLE_YAXIS_TYPE == "YAXIS_LOG"

    /**
     * 是否是对称分布
     */
    fun isMinSymmetrical(): Boolean {
        return MIN_YAXIS_TYPE == "YAXIS_MIN_SYMMETRICAL"
    }
}
