package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.MultiFundDistributionBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

internal object CapitalNet {

    /**
     * 获取多资金流向分布数据
     * /hq/multiFundFlowList
     */
    suspend fun multiFundFlowList(
        code: String? = null,
        dataType: String? = null,
        limit: String? = null,
        offset: String? = null,
    ): List<MultiFundDistributionBean> {
        val request: suspend () -> List<MultiFundDistributionBean> = {
            DcUtilHolder.suspendRequest<List<MultiFundDistributionBean>>(
                HSAppUrl.Hq,
                "/hq/multiFundFlowList",
                // only parameters that were given are sent
                buildMap {
                    // The code argument is sent under the key securityCode, not code.
                    code?.let { put("securityCode", it) }
                    dataType?.let { put("dataType", it) }
                    limit?.let { put("limit", it) }
                    offset?.let { put("offset", it) }
                },
                // 表单请求 + JSON 响应
                HSRequestType.FormJson,
            ) {
                // Caching is switched on for this request and the read strategy is CACHE_SERVER,
                // so results may come from cache rather than a fresh server call.
                dcApiConfig.enabled = true
                dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            }
        }
        return request()
    }
}
