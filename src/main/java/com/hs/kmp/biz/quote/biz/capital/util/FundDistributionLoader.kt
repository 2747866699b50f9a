/*
 * Requests fund distribution data as a suspend call: it builds form parameters, wraps a
 * FundDistributionRequest in suspendCancellableCoroutine and gives the request three callbacks
 * that resume the caller with a value or an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 资金分布数据请求方法
 * @param dataType  数据类型
 * @param code 证券代码
 */
suspend fun fetchFundDistribution(dataType: String?, code: String?): FundDistributionBean? {
    val url = HSAppUrl.GlobalHq
    val path = FinancialNetExtension.addApiPrefix("base/hq/fundDistribution", dataType)
    // Null arguments are left out of the map, so with code null and dataType set, only dataType is
    // sent.
    val params = mutableMapOf<String, String>()
    code?.let { params["securityCode"] = it }
    dataType?.let { params["dataType"] = it }
    val requestType = HSRequestType.Form
    // The caller stays suspended until one of the callbacks passed to start resumes cont.
    return suspendCancellableCoroutine { cont ->
        val request = FundDistributionRequest(url, path, params, requestType, false, null)
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        request.setUrlParams(url, path, params, requestType)
        request.config(CacheStrategyConfigurer(false)).start(
            SuccessResumer(cont),
            ValueResumer(cont),
            ErrorResumer(cont)
        )
    }
}
