/*
 * Enumerates the key point feature kinds, each with an integer code, and maps a code back to its
 * constant.
 */
package com.hs.kmp.biz.trade.tradelogin.util

import kotlin.jvm.JvmStatic

enum class KeyPointType(val value: Int) {
    OTC(1),
    US_OPTION(2),
    PRE_IPO(3),
    TRADE_LOGIN(4),
    DEEP_OPEN(6);

    companion object {

        /**
         * 根据值查找对应的枚举
         */
        @JvmStatic
        fun fromValue(value: Int): KeyPointType? {
            // Returns null when no constant carries the given code.
            return entries.find { it.value == value }
        }
    }
}
