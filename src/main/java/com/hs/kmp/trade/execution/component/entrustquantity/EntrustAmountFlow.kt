/*
 * Tells whether an entrust amount is paid out or received.
 */
package com.hs.kmp.trade.execution.component.entrustquantity

internal enum class EntrustAmountFlow {
    /**
     * 资金流向：付出。
     */
    PAY_OUT,

    /**
     * 资金流向：收入。
     */
    INCOME,
}
