/*
 * Wraps an expiry-date bean, defaulting to a new empty one, together with a mutable list of
 * option-chain events that starts empty.
 */
package com.draledor.stock.ui.market.optionchain.bean

import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.draledor.stock.ui.market.optionchain.OptionChainEvent

/**
 * 数据源。
 */
class ExpireDateBeanWrap(val expireDateBean: ExpireDateBean = ExpireDateBean()) {
    var optionEvents: List<OptionChainEvent> = listOf()
}
