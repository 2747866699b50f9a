package com.hs.kmp.biz.functionConfig.data.remote.api

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.AiWatchlistGuideGate

class FunctionConfigApi {

    suspend fun saveFavoriteFunctions(
        positionCode: String,
        functionIds: String,
    ): Boolean {
        // Values are sent as given, so empty ids are posted unchecked.
        val params = mapOf(
            "positionCode" to positionCode,
            "functionIds" to functionIds,
        )
        // The reply is read as Any? because only whether one came back matters, not its content.
        val response = AiWatchlistGuideGate.post<Any?>(
            HSAppUrl.Platform,
            "/pdp/config/functions/pref",
            params,
            HSRequestType.FormJson,
        )
        // Any non-null response counts as a successful save.
        return response != null
    }
}
