/*
 * Routes each capital-flow query to one of two data paths: when
 * MarketTypeChecker.isCrypto(dataType) holds, a crypto-specific fetcher is used, and otherwise an
 * /hq server endpoint is called. Every public call wraps its block in Result.requestNotNull, so
 * callers get a Result that holds either the bean or an HsNetworkException. The two private server
 * helpers go through DcUtilHolder.suspendRequest. Each builds its form parameters from the
 * arguments that are non-null and turns the cache on with CACHE_SERVER reads.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FlowTimeSharingBean
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType

/**
 * The suppression covers the unchecked List cast in multiFundFlow.
 */
@Suppress("UNCHECKED_CAST")
object CapitalNet {
    /**
     * 资金分布汇总
     */
    suspend fun fundDistribution(
        code: String?,
        dataType: String?,
    ): Result<FundDistributionBean, HsNetworkException> = if (MarketTypeChecker.isCrypto(dataType)) {
        Result.requestNotNull { fetchFundDistribution(dataType, code) }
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
        Result.requestNotNull { FundFlowTimeSharingFetch(dataType, code)() }
    } else {
        Result.requestNotNull { fundFlowTimeSharingRequest(code, dataType) }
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
        // A null result passes through the nullable cast. Element types are not checked at
        // runtime, so a wrong element type fails only when a list item is read.
        Result.requestNotNull { multiFundFlowRequest(dataType, code, limit, offset) as List<MultiFundDistributionBean>? }
    } else {
        Result.requestNotNull { MultiFundFlowCall(code, dataType, limit).invoke() }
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
        // The full package path is needed here. Inside this object the bare name would resolve to
        // this member, which has the same four String? parameters, so the call would invoke
        // itself.
        Result.requestNotNull { com.hs.kmp.biz.quote.biz.capital.util.multiFundFlowList(dataType, code, limit, offset) }
    } else {
        Result.requestNotNull { multiFundFlowListServer(code, dataType, limit, offset) }
    }

    private suspend fun fundDistributionServer(
        code: String?,
        dataType: String?
    ): FundDistributionBean = DcUtilHolder.suspendRequest(
        baseUrl = HSAppUrl.Hq,
        urlPath = "/hq/fundDistribution",
        // Only non-null values are sent as request parameters
        params = buildMap {
            // For example, code = null and dataType = "A" produce the map {dataType=A}.
            if (code != null) put("securityCode", code)
            if (dataType != null) put("dataType", dataType)
        },
        requestType = HSRequestType.FormJson
    ) {
        // The trailing block turns the cache on with CACHE_SERVER reads, the same two settings
        // CacheModeConfigurer applies when its flag is true, but without setting a dispatcher.
        enabled = true
        readStrategy = DcReadStrategyType.CACHE_SERVER
    }

    /**
     * 获取多资金流向分布数据
     * /hq/multiFundFlowList
     */
    private suspend fun multiFundFlowListServer(
        code: String? = null,
        dataType: String? = null,
        limit: String? = null,
        offset: String? = null,
    ): List<MultiFundDistributionBean> = DcUtilHolder.suspendRequest<List<MultiFundDistributionBean>>(
        HSAppUrl.Hq,
        "/hq/multiFundFlowList",
        // only parameters that were given are sent
        buildMap {
            // The keys are securityCode, dataType, limit and offset; limit and offset are sent as
            // the strings given, unchanged.
            code?.let { put("securityCode", it) }
            dataType?.let { put("dataType", it) }
            limit?.let { put("limit", it) }
            offset?.let { put("offset", it) }
        },
        // 表单请求 + JSON 响应
        HSRequestType.FormJson,
    ) {
        enabled = true
        readStrategy = DcReadStrategyType.CACHE_SERVER
    }
}
