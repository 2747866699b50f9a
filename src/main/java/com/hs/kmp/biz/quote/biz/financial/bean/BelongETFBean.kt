/*
 * Serializable quote item that extends the simple stock quote with four nullable string fields,
 * each left null when absent from the input.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.biz.quote.stockCenter.bean.StockSimpleQuoteBean
import kotlinx.serialization.Serializable

/**
 * 持股ETF列表项
 */
@Serializable
class BelongETFBean : StockSimpleQuoteBean() {
    // 股数变化
    var sharesHeldChange: String? = null
    // 变化方向
    var changeType: String? = null
    // 占该etf投资组合比例
    var portfolioPer: String? = null
    /**
     * Kept as raw text, like the fields above; nothing here parses or checks its value.
     */
    var type: String? = null
}
