/*
 * Submits a stock order as one suspending call. Invoking the class builds a form-JSON parameter
 * map from its constructor fields, sets up a request for the trade endpoint and starts it. The
 * coroutine stays suspended until one of the three callbacks resumes the continuation that all of
 * them share.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SubmitOrderPresenterSubmitOrder2(
    val code: String,
    val entrustPrice: String,
    val amount: String,
    val bs: Int,
    val entrustType: Int,
    val exchange: String,
    val cashAvailableToOpen: String,
    val sessionType: String,
    val orderValidity: String?,
    val source: Int?,
    val dataType: String?,
    val orderType: Int?,
    val forcedOrder: Boolean,
    val tradePromptMask: Int,
    val longitude: String?,
    val latitude: String?,
    val mcc: String?,
    val mnc: String?,
    val vpn: String?,
    val presenter: SubmitOrderPresenter,
    val enableBalance: String,
    val strategyId: String?,
    val orderLegs: String?,
) {

    /**
     * Resumes only through a callback; because the coroutine is cancellable, cancelling the caller
     * also ends this wait.
     */
    suspend operator fun invoke(): SubmitOrderResult = suspendCancellableCoroutine { continuation ->
        @Suppress("UNCHECKED_CAST")
        val cont = continuation as CancellableContinuation<Any?>
        val url = HSAppUrl.Trade
        val path = "/stock/entrust"
        val params: Map<String, Any?> = buildMap<String, Any?> {
            put("stockCode", code)
            put("entrustPrice", entrustPrice)
            put("entrustAmount", amount)
            put("entrustBs", bs)
            put("entrustType", entrustType)
            put("exchangeType", exchange)
            put("enableCashBuyAmount", cashAvailableToOpen)
            put("sessionType", sessionType)
            put("orderValidity", orderValidity)
            put("source", source)
            put("dataType", dataType)
            // A null orderType becomes 1, so this key is always sent with a value.
            put("orderType", orderType ?: 1)
            put("forcedOrder", forcedOrder)
            put("tradePromptMask", tradePromptMask)
            put("longitude", longitude)
            put("latitude", latitude)
            put("mcc", mcc)
            put("mnc", mnc)
            put("vpn", vpn)
            // The ext key carries enableBalance in the form returned by the presenter's
            // encodeEnableBalance.
            put("ext", presenter.encodeEnableBalance(enableBalance))
            // When strategyId or orderLegs is null, its key is left out of the map, whereas the
            // nullable fields above are put with null values.
            strategyId?.let { put("strategyId", it) }
            orderLegs?.let { put("orderLegs", it) }
        }
        val requestType = HSRequestType.FormJson

        // Request object built by the inlined suspendRequest helper
        val request = SubmitOrderApiProvider(url, path, params, requestType, false, null)
        request.dcApiConfig.enabled = true
        request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
        // Passes the same url, path, params and type again after the constructor has already
        // received them.
        request.setUrlParams(url, path, params, requestType)
        // Configuration is applied before start, which hands the continuation to the callbacks.
        request.config(SubmitOrderConfigurer(false))
            .start(
                SubmitOrderSuccessCallback(cont),
                SubmitOrderResultCallback(cont),
                SubmitOrderErrorCallback(cont),
            )
    }
}
