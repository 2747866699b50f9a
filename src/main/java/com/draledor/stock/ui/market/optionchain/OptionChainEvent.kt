/*
 * Holds one option-chain event: its type, date text, optional title, two label-value pairs and a
 * report. dateKey keeps only the digits of the date text.
 */
package com.draledor.stock.ui.market.optionchain

import com.hs.kmp.biz.quote.bean.OptionReport

data class OptionChainEvent(
    val type: OptionChainEventType,
    val dateText: String,
    val title: String? = null,
    val firstLabel: String? = null,
    val firstValue: String? = null,
    val secondLabel: String? = null,
    val secondValue: String? = null,
    val report: OptionReport? = null
) {
    val dateKey: String = dateText.filter { it.isDigit() }
}
