package com.hs.kmp.trade.execution.order_verification.base.model

import bean.QuoteBean

/**
 * @Description 改单时的原单信息
 */
open class EntrustOrderBean : QuoteBean {
    // 委托价格
    var entrustPrice: String? = null

    // 委托数量
    var entrustQuantity: String? = null
}
