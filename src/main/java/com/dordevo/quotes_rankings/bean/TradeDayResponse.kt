package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

/**
 * 描述	交易日接口
 *
 * 名称 字段 必选 类型 描述
 * 交易日数据列表 tradeDayDataVoList N array
 */
data class TradeDayResponse(
    val tradeDayDataVoList: List<TradeBean>?
) : IBean
