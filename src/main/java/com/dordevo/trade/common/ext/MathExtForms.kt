package com.dordevo.trade.common.ext

/** The rate texts of the account overview, in the call forms it uses: each hands on to MathExt.kt. */
object MathExt {
    /** [value] / [rate] to [scale] decimals ("--" when the rate is missing or zero). */
    fun formatRate(value: Double, rate: Double, scale: Int): String = value.divide(rate, scale)

    /** [value] to [scale] decimals. */
    fun formatFixed(value: Double, scale: Int): String = value.scale(scale)
}
