/*
 * Sends a modify request for an existing order and suspends until the request reports back through
 * one of three callbacks. invoke builds the form parameters, wraps them in a ModifyOrderRequest
 * and applies SubmitOrderConfigurer. It then starts the request with success, result and error
 * callbacks that share one continuation. The first two resume it with a value, and the error one
 * resumes it with an HsNetworkException.
 */
package com.hs.kmp.trade.execution.submitorder

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 修改委托单
 */
internal class ModifyOrderBlock(
    private val code: String,
    private val entrustPrice: String,
    private val amount: String,
    private val exchange: String,
    private val id: String,
    private val bs: Int,
    private val cashAvailableToOpen: String,
    private val sessionType: String,
    private val presenter: SubmitOrderPresenter,
    private val enableBalance: String,
) {
    suspend operator fun invoke(): SubmitOrderResult? {
        val baseUrl = HSAppUrl.Trade
        val urlPath = "/stock/modifyEntrust"
        val type = HSRequestType.FormJson

        // The map is built before suspending, so presenter.encodeEnableBalance runs in the
        // caller's context. The keys are the field names the request sends, and bs goes out as an
        // Int while every other value is a String.
        val params = mapOf(
            "stockCode" to code,
            "entrustPrice" to entrustPrice,
            "entrustAmount" to amount,
            "exchangeType" to exchange,
            "entrustId" to id,
            "entrustBs" to bs,
            "enableCashBuyAmount" to cashAvailableToOpen,
            "sessionType" to sessionType,
            "ext" to presenter.encodeEnableBalance(enableBalance)
        )

        // The caller stays suspended until a callback resumes the continuation, and cancelling the
        // caller cancels this wait.
        return suspendCancellableCoroutine { continuation ->
            // 回调以 Any? 接收结果
            @Suppress("UNCHECKED_CAST")
            val callbackContinuation = continuation as CancellableContinuation<Any?>
            val request = ModifyOrderRequest(baseUrl, urlPath, params, type, false)
            request.dcApiConfig.enabled = true
            request.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            // The same URL parts go to the provider base class here, while queryServer builds its
            // call from the constructor copies.
            request.setUrlParams(baseUrl, urlPath, params, type)
            // Callbacks are passed in the order success, result, error, and a continuation can be
            // resumed only once, so a second resume would throw.
            request.config(SubmitOrderConfigurer(false)).start(
                SubmitOrderSuccessCallback(callbackContinuation),
                SubmitOrderResultCallback(callbackContinuation),
                SubmitOrderErrorCallback(callbackContinuation),
            )
        }
    }
}
