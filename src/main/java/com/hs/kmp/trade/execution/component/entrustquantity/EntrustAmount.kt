/*
 * Holds an entrust amount as raw and display text plus an optional flow of funds.
 */
package com.hs.kmp.trade.execution.component.entrustquantity

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

internal data class EntrustAmount(
    val rawAmount: String,
    val amountText: String,
    val flow: EntrustAmountFlow?,
) {
    val amountWithFlowText: String
        get() {
            // With no flow the display text is returned bare; otherwise the localized flow label
            // follows in parentheses.
            val currentFlow = flow ?: return amountText
            val flowText = when (currentFlow) {
                EntrustAmountFlow.PAY_OUT -> MR.strings.trade_app_18_5.toLocal()
                EntrustAmountFlow.INCOME -> MR.strings.trade_app_18_6.toLocal()
            }
            return "$amountText($flowText)"
        }
}
