/*
 * Two read-only Platform queries for the account's open status. The security query sends five
 * booleans that choose which markets' apply status is included; the futures query sends an empty
 * map. Each one decodes the body as a nullable DTO inside requestNotNull, which gives the caller a
 * Result with HsNetworkException as its error type.
 */
package com.hs.kmp.biz.trade.assets.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.FuturesOpenStatusDto
import com.hs.kmp.biz.trade.assets.data.remote.dto.openstatus.OpenStatusDto
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException

/**
 * 账户开通状态：证券各市场（/account/status/stock）与期货（futures-apply-status），只读服务端。
 */
object OpenStatusApi {

    /**
     * Each flag is sent under its own key exactly as given. No flag changes the path or the
     * request type.
     */
    suspend fun requestSecurityOpenStatus(
        withApplyStatusOfHK: Boolean,
        withApplyStatusOfUS: Boolean,
        withApplyStatusOfVT: Boolean,
        withApplyStatusOfFund: Boolean,
        withApplyStatusOfCrypto: Boolean,
    ): Result<OpenStatusDto, HsNetworkException> = Result.requestNotNull {
        // This asks for a nullable DTO. The non-null success type of the Result comes from the
        // requestNotNull wrapper.
        DcUtilHolder.suspendRequest<OpenStatusDto?>(
            HSAppUrl.Platform,
            "/account/status/stock",
            mapOf(
                "withApplyStatusOfHK" to withApplyStatusOfHK,
                "withApplyStatusOfUS" to withApplyStatusOfUS,
                "withApplyStatusOfVT" to withApplyStatusOfVT,
                "withApplyStatusOfFund" to withApplyStatusOfFund,
                "withApplyStatusOfCrypto" to withApplyStatusOfCrypto,
            ),
            HSRequestType.FormJson,
        )
    }

    suspend fun requestFuturesOpenStatus(): Result<FuturesOpenStatusDto, HsNetworkException> = Result.requestNotNull {
        // This uses the same nullable-then-requestNotNull pattern as the security query, with no
        // parameters.
        DcUtilHolder.suspendRequest<FuturesOpenStatusDto?>(
            HSAppUrl.Platform,
            "/kh/apply/online/check/futures-apply-status",
            emptyMap(),
            HSRequestType.FormJson,
        )
    }
}
