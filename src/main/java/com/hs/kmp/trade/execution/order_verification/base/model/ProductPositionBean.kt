/*
 * Element type of MaxAmountBean.optionProductPosition, holding a nullable product type and
 * position count, both as strings.
 */
package com.hs.kmp.trade.execution.order_verification.base.model

import bean.QuoteBean

open class ProductPositionBean : QuoteBean {

    // 持仓类型
    var productType: String? = null

    // 持仓数量
    var positionCount: String? = null

}
