/*
 * Carries one trade record for a stock as an IBean data class.
 */
package com.dordevo.analysis.ipoprofit.bean

import com.draledor.common.domain.IBean

/**
 * All properties are nullable vars defaulting to null; quantities, prices and balances are
 * strings, and entrustSide is the only Int.
 */
data class IPOStockTradeRecordBean(
        var entrustDate: String? = null,
        var businessAmount: String? = null,//成交数量
        var businessPrice: String? = null,//成交价格
        var fare: String? = null,//资金发生数
        var orderId: String? = null,
        var serialNo: String? = null,
        var exchangeType: String? = null,//交易场所
        var entrustSide: Int? = null,//买卖方向
        var businessBalance: String? = null,//成交金额
        var stockCode: String? = null//证券代码
) : IBean
