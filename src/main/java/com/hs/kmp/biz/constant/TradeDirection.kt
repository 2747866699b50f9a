/*
 * Maps buy, sell and their short variants to integer type codes 1 to 4.
 */
package com.hs.kmp.biz.constant

enum class TradeDirection(val type: Int) {
    BUY(1),
    SELL(2),
    SHORT_BUY(3),
    SHORT_SELL(4),
}
