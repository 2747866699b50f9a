/*
 * Maps stored integer unlock-mode values to modes, falling back to TAB when unknown.
 */
package com.hs.kmp.biz.trade.tradelogin.logindata

enum class UnlockMode(val value: Int) {
    TAB(0), ADD_ORDER(1);

    companion object {
        fun fromValue(value: Int) = UnlockMode.entries.firstOrNull { it.value == value } ?: TAB
    }
}
