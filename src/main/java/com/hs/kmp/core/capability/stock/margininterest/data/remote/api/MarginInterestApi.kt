/*
 * Fetches margin financing interest data for one security code by sending a suspend request to the
 * Hq service and returning the outcome as a Result built by requestNotNull.
 */
package com.hs.kmp.core.capability.stock.margininterest.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.core.capability.stock.margininterest.data.remote.dto.MarginInterestDto
import com.hs.kmp.datacenter.DataCenter

/**
 * 融资融券利息 API
 */
object MarginInterestApi {

    /**
     * 查询融资利息
     *
     * @param securityCode 代码
     * @param dataType 数据类型
     * **/
    suspend fun queryMarginFinance(
        securityCode: String,
        dataType: String
    ) = Result.requestNotNull {
        // Both arguments go into the request unchanged under these exact keys.
        val map = mapOf<String, Any>(
            "securityCode" to securityCode,
            "dataType" to dataType
        )
        // Suspends until the response is parsed into MarginInterestDto, so callers must run inside
        // a coroutine.
        DataCenter.suspendRequest<MarginInterestDto>(
            HSAppUrl.Hq,
            "/hqBasic/queryMarginFinance",
            map,
            HSRequestType.FormJson
        )
    }
}
