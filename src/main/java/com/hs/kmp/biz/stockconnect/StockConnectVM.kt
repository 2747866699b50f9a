/*
 * Wraps four market-data endpoints on the Hq base URL as suspend functions that send FormJson
 * requests through DcUtilHolder.suspendRequest and return a Result. requestNetBuyBlock is the
 * callback form: it launches requestNetBuy through CommonVM's launchWithDefaults and hands the
 * outcome to one of two optional callbacks.
 */
package com.hs.kmp.biz.stockconnect

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.stockconnect.bean.MarketFundBean
import com.hs.kmp.biz.stockconnect.bean.MarketNetBuyBean
import com.hs.kmp.biz.stockconnect.bean.MarketUpDownRBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Each request turns every exception it catches into Result.Failure, except that cancellation is
 * rethrown, so callers of these suspend functions get errors only through the Result.
 */
class StockConnectVM(coroutineScope: CoroutineScope? = null) : CommonVM(coroutineScope) {
    /**
     * 资金调转信息
     */
    suspend fun requestFundCycleAll(): Result<MarketFundBean, HSException> = try {
        // No params are sent. The type argument of suspendRequest is inferred from this function's
        // return type, so changing that type changes what the response is decoded into.
        Result.success(
            value = DcUtilHolder.suspendRequest(
                baseUrl = HSAppUrl.Hq,
                requestType = HSRequestType.FormJson,
                url = "hq/fundCycleAll",
            )
        )
    } catch (e: CancellationException) {
        // This catch must stay before the Throwable branch. Otherwise cancellation would be caught
        // there and turned into a 9999 failure, and the coroutine would keep running after being
        // cancelled.
        throw e
    } catch (e: HsNetworkException) {
        // Network errors keep the code and message they carry.
        Result.failure(throwable = HSException(e.code, e.msg))
    } catch (e: Throwable) {
        // Every other error gets the fixed code "9999". A missing message falls back to fixed
        // text, so a message-less NullPointerException yields code 9999 with "Unexpected error
        // occurred".
        Result.failure(
            throwable = HSException(
                code = "9999",
                errorMessage = e.message ?: "Unexpected error occurred"
            )
        )
    }


    /**
     * 南北行情净买入
     */
    suspend fun requestNetBuy(dealType: String, tradeType: String): Result<MarketNetBuyBean, HSException> = try {
        // Both arguments go out unchanged under the keys dealType and tradeType. No check is made,
        // so empty strings are sent as they are.
        Result.success(
            value = DcUtilHolder.suspendRequest(
                baseUrl = HSAppUrl.Hq,
                requestType = HSRequestType.FormJson,
                url = "hq/queryStatisticsInfiowsAndBuyCaptial",
                params = mapOf(
                    "dealType" to dealType,
                    "tradeType" to tradeType
                ),
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: HsNetworkException) {
        Result.failure(throwable = HSException(e.code, e.msg))
    } catch (e: Throwable) {
        Result.failure(
            throwable = HSException(
                code = "9999",
                errorMessage = e.message ?: "Unexpected error occurred"
            )
        )
    }

    /**
     * Lets code outside coroutines call requestNetBuy. It returns the Job from launchWithDefaults
     * so the caller can cancel the request.
     */
    fun requestNetBuyBlock(
        dealType: String,
        tradeType: String,
        success: ((MarketNetBuyBean) -> Unit)?,
        failed: ((HSException) -> Unit)?
    ): Job? = launchWithDefaults {
        // The when covers both Result subtypes, so each completed request reaches exactly one
        // branch.
        when (val result = requestNetBuy(dealType, tradeType)) {
            is Result.Success -> {
                // A null callback means a successful result is silently dropped.
                success?.invoke(result.value)
            }

            is Result.Failure -> {
                // With a null failed callback, errors are dropped, since requestNetBuy never
                // throws except on cancellation.
                failed?.invoke(result.error)
            }
        }
    }

    /**
     * 获取交易日
     */
    suspend fun requestTradeDay(): Result<Map<String, List<String>>, HSException> = try {
        // The response is decoded as a map from string keys to string lists, and no params are
        // sent.
        Result.success(
            value = DcUtilHolder.suspendRequest(
                baseUrl = HSAppUrl.Hq,
                requestType = HSRequestType.FormJson,
                url = "hqBasic/listAhkTradeDay",
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: HsNetworkException) {
        Result.failure(throwable = HSException(e.code, e.msg))
    } catch (e: Throwable) {
        Result.failure(
            throwable = HSException(
                code = "9999",
                errorMessage = e.message ?: "Unexpected error occurred"
            )
        )
    }


    /**
     * 获取概念板块领涨股、领跌股
     *
     * 参数：tradeType 市场代码
     */
    suspend fun requestUpDownNumber(tradeType: String): Result<List<MarketUpDownRBean>, HSException> = try {
        // tradeType is the only parameter, and the response is decoded as a list of
        // MarketUpDownRBean.
        Result.success(
            value = DcUtilHolder.suspendRequest(
                baseUrl = HSAppUrl.Hq,
                requestType = HSRequestType.FormJson,
                url = "hq/queryBlockComHighLow",
                params = mapOf(
                    "tradeType" to tradeType
                ),
            )
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: HsNetworkException) {
        // Same mapping as the other requests: the server's code and message pass through
        // unchanged.
        Result.failure(throwable = HSException(e.code, e.msg))
    } catch (e: Throwable) {
        Result.failure(
            throwable = HSException(
                code = "9999",
                errorMessage = e.message ?: "Unexpected error occurred"
            )
        )
    }

}
