package com.hs.kmp.biz.quote.biz.capital.util

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException

/**
 * Crypto data types go through the cache functions and all others through the server functions.
 * The cache functions take dataType before code, while the server functions take code before
 * dataType.
 */
object CapitalNet {
    /**
     * 资金分布汇总
     */
    suspend fun fundDistribution(
        code: String?,
        dataType: String?,
    ): Result<FundDistributionBean, HsNetworkException> = if (MarketTypeChecker.isCrypto(dataType)) {
        Result.requestNotNull { fundDistributionCache(dataType, code) }
    } else {
        Result.requestNotNull { fundDistributionServer(code, dataType) }
    }

    /**
     * 资金流向分时汇总
     */
    suspend fun fundFlowTimeSharing(
        code: String?,
        dataType: String?,
    ): Result<List<FlowTimeSharingBean>, HsNetworkException> = if (MarketTypeChecker.isCrypto(dataType)) {
        Result.requestNotNull { fundFlowTimeSharingCache(dataType, code) }
    } else {
        Result.requestNotNull { fundFlowTimeSharingServer(code, dataType) }
    }

    /**
     * 资金流动趋势
     */
    suspend fun multiFundFlow(
        code: String?,
        dataType: String?,
        limit: String?,
        offset: String?,
    ): Result<List<MultiFundDistributionBean>, HsNetworkException> = if (MarketTypeChecker.isCrypto(dataType)) {
        Result.requestNotNull { multiFundFlowCache(dataType, code, limit, offset) }
    } else {
        Result.requestNotNull { multiFundFlowServer(code, dataType, limit) }
    }

    /**
     * 资金流动趋势List
     */
    suspend fun multiFundFlowList(
        code: String?,
        dataType: String?,
        limit: String?,
        offset: String?,
    ): Result<List<MultiFundDistributionBean>, HsNetworkException> = if (MarketTypeChecker.isCrypto(dataType)) {
        Result.requestNotNull { multiFundFlowListCache(dataType, code, limit, offset) }
    } else {
        Result.requestNotNull { multiFundFlowListServer(code, dataType, limit, offset) }
    }
}
