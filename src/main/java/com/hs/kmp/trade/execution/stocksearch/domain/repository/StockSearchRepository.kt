package com.hs.kmp.trade.execution.stocksearch.domain.repository

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.execution.stocksearch.domain.model.SimpleHold

/**
 * 股票搜索仓库 - 查询简单持仓信息
 */
interface StockSearchRepository {
    /**
     * 获取简单持仓信息
     * @param fundAccount 资金账号
     * @param moneyType 币种
     * @return 简单持仓列表
     */
    suspend fun querySimpleHolds(
        fundAccount: String?,
        moneyType: String?,
    ): Result<List<SimpleHold>, HsNetworkException>
}
