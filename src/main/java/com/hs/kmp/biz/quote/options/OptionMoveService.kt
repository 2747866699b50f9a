package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.options.bean.OptionUnusualListData
import com.hs.kmp.biz.quote.options.model.OptionUnusualListRequest
import com.hs.kmp.biz.quote.options.model.toParams
import com.hs.kmp.datacenter.DcInstanceHolder
import com.hs.kmp.datacenter.config.DcReadStrategyType

class OptionMoveService {

    /**
     * Parameters come only from request.toParams(). The config block runs before requestSuspend(),
     * so the cache and read settings apply to this call.
     */
    suspend fun queryUnusualOptionList(request: OptionUnusualListRequest): OptionUnusualListData {
        val paramsMap = request.toParams()
        return DcInstanceHolder.getCommonData<OptionUnusualListData>(
            baseUrl = HSAppUrl.Hq,
            path = "/v1/hq/queryUnusualOptionListV1",
            params = paramsMap,
            requestType = HSRequestType.FormJson
        ) {
            // always read from the server
            dcApiConfig.setCacheEnabled(false)
            dcApiConfig.readStrategy = DcReadStrategyType.ONLY_SERVER
        }.requestSuspend()
    }
}
