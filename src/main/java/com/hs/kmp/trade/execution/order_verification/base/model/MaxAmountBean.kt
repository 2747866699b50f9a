package com.hs.kmp.trade.execution.order_verification.base.model

import bean.QuoteBean

/**
 * @Description 剩余数量存储
 */
open class MaxAmountBean : QuoteBean {

    // 持仓模式
    var positionStatus: String? = null

    // 期权组合数据
    var optionProductPosition: List<ProductPositionBean>? = null


    // 多头可平数量
    var longCloseAvailable: String? = null

    // 空头可平数量
    var shortCloseAvailable: String? = null

    // 多头可开数量
    var longOpenAvailable: String? = null

    // 空头可开数量
    var shortOpenAvailable: String? = null

}
