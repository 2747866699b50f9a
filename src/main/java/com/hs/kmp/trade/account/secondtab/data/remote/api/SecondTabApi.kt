/*
 * Fetches order-count summaries for an account. SecondTabApi sends two FormJson requests, each
 * wrapped by Result.requestNotNull into a Result whose failure type is HsNetworkException. The
 * conditional-order query goes to the Fintools host, and the order-status query goes to the Trade
 * host with params built by buildOrderCountSummaryParams.
 */
package com.hs.kmp.trade.account.secondtab.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.trade.account.secondtab.data.remote.dto.CondOrderCountSummaryDto
import com.hs.kmp.trade.account.secondtab.data.remote.dto.OrderCountSummaryDto

/**
 * Builds the request params map for the order count summary.
 *
 * bizTypes is omitted when null.
 */
fun buildOrderCountSummaryParams(
    businessType: String,
    accountNo: String,
    bizTypes: List<Int>?,
): Map<String, Any> =
    buildMap {
        // buildMap keeps insertion order, so the keys come out as businessType, accountNo, then
        // bizTypes.
        put("businessType", businessType)
        put("accountNo", accountNo)
        // Only null is checked, so emptyList() still sends a bizTypes entry, while null gives a
        // two-key map.
        if (bizTypes != null) put("bizTypes", bizTypes)
    }

object SecondTabApi {
    /**
     * 查询条件单委托数的统计值信息
     */
    suspend fun queryCondOrderCountSummary(
        businessType: String, // 业务类型
        accountNo: String, // 资金账号
    ): Result<CondOrderCountSummaryDto, HsNetworkException> = Result.requestNotNull {
        // No bizTypes filter is sent here, unlike queryOrderCountSummary.
        DcUtilHolder.suspendRequest<CondOrderCountSummaryDto>(
            HSAppUrl.Fintools,
            "/condstock/common/queryCondOrderCountSummary",
            params = mapOf(
                "businessType" to businessType,
                "accountNo" to accountNo,
            ),
            requestType = HSRequestType.FormJson,
        )
    }

    /**
     * 查询委托状态数的统计值信息
     */
    suspend fun queryOrderCountSummary(
        businessType: String, // 业务类型
        accountNo: String, // 资金账号
        bizTypes: List<Int>?,
    ): Result<OrderCountSummaryDto, HsNetworkException> = Result.requestNotNull {
        // A null bizTypes sends only businessType and accountNo.
        DcUtilHolder.suspendRequest<OrderCountSummaryDto>(
            HSAppUrl.Trade,
            "/stock/queryOrderStatusCountSummary",
            params = buildOrderCountSummaryParams(businessType, accountNo, bizTypes),
            requestType = HSRequestType.FormJson,
        )
    }
}
