package com.hs.kmp.biz.quote.biz.capital.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.capital.bean.FundDistributionBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

object CapitalNet {
    /**
     * Null code or dataType is omitted from the request rather than sent empty; each call enables
     * caching.
     */
    suspend fun fundDistribution(
        code: String?,
        dataType: String?
    ): FundDistributionBean = DcUtilHolder.suspendRequest(
        baseUrl = HSAppUrl.Hq,
        urlPath = "/hq/fundDistribution",
        // Only non-null values are sent as request parameters
        params = buildMap {
            if (code != null) put("securityCode", code)
            if (dataType != null) put("dataType", dataType)
        },
        requestType = HSRequestType.FormJson
    ) {
        // Caching is turned on together with the CACHE_SERVER read strategy, so both must change
        // together.
        enabled = true
        readStrategy = DcReadStrategyType.CACHE_SERVER
    }
}
