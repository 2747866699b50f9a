/*
 * Trade session kinds keyed by an integer code; serializable for SessionTypeBean.
 */
package com.hs.kmp.biz.quote.util

import kotlinx.serialization.Serializable

@Serializable
enum class TradeSessionType(val type: Int) {
    NIGHT(-3),

    /**
     * 盘后时段
     */
    AFTER(-2),

    /**
     * 盘前时段
     */
    BEFORE(-1),

    /**
     * 交易期间
     */
    INNER(1),

    /**
     * 休市
     */
    SUSPEND(9),

    // 全日
    ALLDAY(99);

    companion object {
        /**
         * Codes that match no entry, such as 0 or 2, fall back to INNER instead of failing, and
         * from(-3) gives NIGHT.
         */
        fun from(value: Int): TradeSessionType = entries.firstOrNull { it.type == value } ?: INNER
    }
}
