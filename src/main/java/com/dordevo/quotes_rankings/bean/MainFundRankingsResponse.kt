/*
 * Carries one main-fund ranking response: the ranked stock list with its trading-date status
 * fields.
 */
package com.dordevo.quotes_rankings.bean

import com.draledor.common.domain.IBean

data class MainFundRankingsResponse(
    val stockList: List<MainFundBean>?,
    val tradeDate: String?,// 交易日期
    val isTrade: Boolean?,// 是否交易日
    val inTrading: String?, // 是否盘中
) : IBean
