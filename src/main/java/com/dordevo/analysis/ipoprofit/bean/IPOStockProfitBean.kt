/*
 * Carries one stock's profit summary as an IBean data class.
 */
package com.dordevo.analysis.ipoprofit.bean

import com.draledor.common.domain.IBean

/**
 * Every property is a nullable var defaulting to null, so an empty instance can be filled later;
 * profit, ratio and amount values are held as strings.
 */
data class IPOStockProfitBean(
        var dataType: Int? = null,
        var securityCode: String? = null,//证券代码
        var securityName: String? = null,//证券名称
        var applyResultDate: String? = null,//中签日期
        var sumIpoProfit: String? = null,//总收益
        var sumIpoProfitRatio: String? = null,//总收益率
        var internationalPlace: Int? = null,//交易市场
        var hitAmount: String? = null,//中签数
        var ipoHitBalance: String? = null//到账金额
) : IBean
