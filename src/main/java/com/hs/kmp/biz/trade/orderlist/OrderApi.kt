/*
 * Sends trade order-list requests through the data-center helper or the base request layer and
 * turns each reply into a Result. The success value is usually the reply re-encoded as a JSON
 * string. Every suspend method folds thrown exceptions into HSException: a network exception keeps
 * its code and message, and anything else becomes "9999". The top-level wrapper and
 * requestQueryOrderListBlock also map cancellation to "99999". The block-style methods run the
 * same work inside launchWithDefaults and pass the outcome to optional callbacks on the main
 * dispatcher. An encoding failure is logged and gives a null success, not a failure.
 */
package com.hs.kmp.biz.trade.orderlist

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.exception.HSException
import com.hs.kmp.datacenter.HsNetworkException
import java.util.concurrent.CancellationException
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.trade.orderlist.bean.DeliverListBean
import com.hs.kmp.datacenter.DcUtilHolder
import com.hs.kmp.datacenter.util.dcConvert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonElement

/**
 * Run catching in context of HS Exceptions.
 *
 * @param block call lambda.
 * @param T return type.
 *
 * @return return Result object based on result, error is HSException.
 */
fun <T> runCatchingWithHSExceptionForOrderBlock(
    block: () -> T & Any
): Result<T & Any, HSException> =
    try {
        // The block returns a non-null T & Any, so the success value is never null. If the block
        // throws, the catch clauses are tried in order, so the specific ones must stay above
        // Throwable.
        block().let {
            Result.success(it)
        }
    } catch (e: HsNetworkException) {
        Result.failure(HSException(e.code, e.msg))
    } catch (e: CancellationException) {
        // Cancellation gets code "99999", distinct from the generic "9999" below. A missing
        // message falls back to a fixed text.
        Result.failure(HSException("99999",
            e.message ?: "Unexpected error occurred"))
    } catch (e: Throwable) {
        Result.failure(HSException("9999",
            e.message ?: "Unexpected error occurred"))
    }

class OrderApi @JvmOverloads constructor(
    coroutineScope: CoroutineScope? = null
) : CommonVM(coroutineScope) {

    /**
     * There is no CancellationException clause here, so a cancelled request lands in the Throwable
     * branch and comes back as code "9999".
     */
    suspend fun requestQueryOrderList(params: Map<String, Any>): Result<String?, HSException> {
        return try {
            Result.success(queryOrderListJson(params))
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    fun requestQueryOrderListBlock(
        params: Map<String, Any>,
        success: ((String?) -> Unit)?,
        failed: ((HSException) -> Unit)?
    ): Job? = launchWithDefaults {
        // The top-level wrapper takes a non-suspend block and cannot call queryOrderListJson, so
        // its three-way exception mapping is repeated inline.
        try {
            Result.success(queryOrderListJson(params))
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: CancellationException) {
            Result.failure(HSException("99999", e.message ?: "Unexpected error occurred"))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }.let { req ->
            when (req) {
                is Result.Success -> withContext(Dispatchers.Main) { success?.invoke(req.value) }
                is Result.Failure -> if (isActive) {
                    // withContext throws at once in a cancelled coroutine, which is why the
                    // inactive case posts the failure through a new MainScope. The success branch
                    // has no such fallback.
                    withContext(Dispatchers.Main) { failed?.invoke(req.error) }
                } else {
                    // the calling scope is gone, still deliver the failure on the main thread
                    MainScope().launch { failed?.invoke(req.error) }
                }
            }
        }
    }

    /**
     * Posts to stock/queryTodayStockTradeOrderList/v2 and passes the reply to encodeElement, so a
     * null body gives "" and an encoding error gives a null success.
     */
    suspend fun requestStockOrderList(params: Map<String, Any>): Result<String?, HSException> {
        return try {
            val paramsWrapper = DcUtilHolder.suspendRequest<JsonElement?>(
                HSAppUrl.Trade,
                "stock/queryTodayStockTradeOrderList/v2",
                params,
                HSRequestType.FormJson
            )
            encodeElement(paramsWrapper)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * The request helper is asked for a DeliverListBean, and its result is returned as is, with no
     * JSON re-encoding.
     */
    suspend fun requestQueryDeliverList(params: Map<String, Any>): Result<DeliverListBean, HSException> {
        return try {
            val res = DcUtilHolder.suspendRequest<DeliverListBean>(
                HSAppUrl.Trade,
                "api/trade/v1/stock/query/deliverList",
                params,
                HSRequestType.FormJson
            )
            Result.success(res)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }


    /**
     * Wraps requestQueryHistoryDeliverList and delivers both outcomes on the main dispatcher. A
     * failure is turned back into an HsNetworkException with the same code and message.
     */
    fun asyncQueryHistoryDeliverList(
        params: Map<String, String>,
        success: ((String?) -> Unit)?,
        failed: ((HsNetworkException) -> Unit)?
    ): Job? = launchWithDefaults {
        requestQueryHistoryDeliverList(params).let { req ->
            when (req) {
                is Result.Success -> withContext(Dispatchers.Main) { success?.invoke(req.value) }
                is Result.Failure -> withContext(Dispatchers.Main) {
                    failed?.invoke(HsNetworkException(req.error.code, req.error.msg))
                }
            }
        }
    }

    /**
     * Builds ApiParams and calls Requests and dcConvert directly. A server-reported error is
     * therefore read from dc.error, with first as the code and second as the message, as well as
     * from thrown exceptions.
     */
    suspend fun requestQueryHistoryDeliverList(params: Map<String, Any>): Result<String?, HSException> {
        return try {
            val res = Requests.request<JsonElement?>(
                ApiParams().apply {
                    baseUrl = HSAppUrl.Trade
                    urlPath = "stock/queryHistoryDeliverListV2"
                    this.params = params
                    method = HSHttpMethod.post
                    type = HSRequestType.FormJson
                }
            )
            val dc = res.dcConvert()
            if (dc.isSuccess()) {
                Result.success(
                    try {
                        // The nullable serializer encodes a null value as the text "null".
                        // encodeElement, by contrast, returns "" for a null body.
                        JsonUtils.json.encodeToString(
                            JsonElement.serializer().nullable,
                            dc.getValue()
                        )
                    } catch (e: Exception) {
                        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                        null
                    }
                )
            } else {
                val error = dc.error
                Result.failure(HSException(error.first, error.second))
            }
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * Follows the same pattern as requestStockOrderList, posting to stock/queryHistoryEntrustList.
     */
    suspend fun requestHistoryOrderList(params: Map<String, Any>): Result<String?, HSException> {
        return try {
            val orderWrapper = DcUtilHolder.suspendRequest<JsonElement?>(
                HSAppUrl.Trade,
                "stock/queryHistoryEntrustList",
                params,
                HSRequestType.FormJson
            )
            encodeElement(orderWrapper)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * Posts to stock/queryCancelList/v2 and returns the reply re-encoded through encodeElement.
     */
    suspend fun requestCancelOrder(params: Map<String, Any>): Result<String?, HSException> {
        return try {
            val cancelWrapper = DcUtilHolder.suspendRequest<JsonElement?>(
                HSAppUrl.Trade,
                "stock/queryCancelList/v2",
                params,
                HSRequestType.FormJson
            )
            encodeElement(cancelWrapper)
        } catch (e: HsNetworkException) {
            Result.failure(HSException(e.code, e.msg))
        } catch (e: Throwable) {
            Result.failure(HSException("9999", e.message ?: "Unexpected error occurred"))
        }
    }

    /**
     * Never returns a failure. Null input gives success(""), and an encoding exception is logged
     * and gives success(null), so the success value alone tells an empty body from an encoding
     * error.
     */
    private fun encodeElement(element: JsonElement?): Result<String?, HSException> {
        if (element == null) return Result.success("")
        return Result.success(
            try {
                JsonUtils.json.encodeToString(JsonElement.serializer(), element)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        )
    }

    /**
     * Shared by requestQueryOrderList and requestQueryOrderListBlock. It lets request exceptions
     * propagate, so each caller applies its own error mapping.
     */
    private suspend fun queryOrderListJson(params: Map<String, Any>): String? {
        val element = DcUtilHolder.suspendRequest<JsonElement?>(
            HSAppUrl.Trade,
            "stock/queryRealEntrustList/v2",
            params,
            HSRequestType.FormJson
        )
        // an empty response gives "", a failed encoding gives null
        return if (element == null) {
            ""
        } else {
            try {
                JsonUtils.json.encodeToString(JsonElement.serializer(), element)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
        }
    }

}
