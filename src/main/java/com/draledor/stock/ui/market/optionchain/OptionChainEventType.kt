/*
 * Kinds of option-chain event, ranked by the mapper in this order.
 */
package com.draledor.stock.ui.market.optionchain

enum class OptionChainEventType {
    EARNINGS,
    DIVIDEND,
    MERGE_SPLIT
}
