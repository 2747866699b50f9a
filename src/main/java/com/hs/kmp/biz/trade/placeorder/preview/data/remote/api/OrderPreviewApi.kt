/*
 * Builds the form parameters for an order preview query and turns the callback-based data-center
 * request into a suspend call that returns a Result. The caller stays suspended until one of three
 * callbacks resumes the shared continuation. Success and response values resume it normally, while
 * a failure resumes it with an HsNetworkException.
 */
package com.hs.kmp.biz.trade.placeorder.preview.data.remote.api

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.placeorder.preview.data.remote.dto.OrderPreviewDto
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.OrderPreviewLegRequest
import com.hs.kmp.biz.trade.placeorder.preview.domain.model.toFormValue
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine

internal object OrderPreviewApi {

    /**
     * 查询委托前预判
     * @param stockCode 证券代码
     * @param entrustBs 买卖方向
     * @param entrustAmount 数量，可以为空
     * @param entrustPrice 价格，可以为空
     * @param sessionType 交易时段
     * @param accountType 证券账户类型
     * @param orderType 订单类型
     */
    suspend fun queryOrderPreview(
        exchangeType: String?,
        stockCode: String?,
        entrustType: String?,
        entrustBs: String?,
        entrustAmount: String?,
        entrustPrice: String?,
        sessionType: String?,
        accountType: String?,
        orderType: Int?,
        orderLegs: List<OrderPreviewLegRequest>?
    ): Result<OrderPreviewDto, HsNetworkException> {
        // Legs become one form value only when a list is given, so a null list leaves no
        // "orderLegs" key.
        val orderLegsStr = orderLegs?.toFormValue()

        // These eight keys are always present, holding null wherever the caller passed null.
        val params: MutableMap<String, Any?> = mutableMapOf(
            "exchangeType" to exchangeType,
            "stockCode" to stockCode,
            "entrustType" to entrustType,
            "entrustBs" to entrustBs,
            "entrustAmount" to entrustAmount,
            "entrustPrice" to entrustPrice,
            "sessionType" to sessionType,
            "accountType" to accountType
        )
        // Optional fields are added only when non-null, so orderType = null adds no key at all.
        orderType?.let { params["orderType"] = it }
        orderLegsStr?.let { params["orderLegs"] = it }

        return Result.requestNotNull {
            suspendCancellableCoroutine { continuation ->
                val provider = OrderPreviewSuspendRequest(
                    HSAppUrl.Trade,
                    "/stock/queryOrderPreview",
                    params,
                    HSRequestType.FormJson,
                    false,
                    null
                )
                provider.dcApiConfig.enabled = true
                provider.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                provider.setUrlParams(HSAppUrl.Trade, "/stock/queryOrderPreview", params, HSRequestType.FormJson)
                // All three callbacks wrap the same continuation, so only the first one to fire
                // can complete it; resuming the same continuation a second time throws
                // IllegalStateException.
                provider.config(CacheStrategyConfig(false)).start(
                    ResumeOnSuccess(continuation),
                    ResumeOnResponse(continuation),
                    ResumeOnFailure(continuation),
                )
            }
        }
    }
}
