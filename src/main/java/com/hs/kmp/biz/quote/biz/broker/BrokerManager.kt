/*
 * Serves broker queue data for one security in two ways: a socket subscription that passes each
 * pushed BrokerBean to a replaceable callback, and a one-shot suspend fetch from the server that
 * post-processes signed items. The receiver is created once and reads callBack on every push, so
 * setCallBack may be called before or after subscribe2. subscribe2 and unSubscribe2 pass the same
 * receiver and code list, so they pair up.
 */
package com.hs.kmp.biz.quote.biz.broker

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.StringParsers
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.biz.broker.bean.BrokerBean
import com.hs.kmp.biz.quote.provider.createSocketReceiver
import com.hs.kmp.biz.quote.provider.socket.SocketDC
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.model.StockParam
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class BrokerManager(
    private val code: String? = null,
    private val dataType: String? = null
) {
    /**
     * Single-element list built from the constructor values, shared by subscribe and unsubscribe.
     */
    val codes = listOf(StockParam(code, dataType))

    private var callBack: ((BrokerBean) -> Unit)? = null

    /**
     * Null pushes are dropped, and pushes that arrive while no callback is set are discarded, not
     * buffered.
     */
    private val socketReceiver = createSocketReceiver<BrokerBean> { bean ->
        bean?.let { callBack?.invoke(it) }
    }

    fun setCallBack(callBack: ((BrokerBean) -> Unit)?) {
        this.callBack = callBack
    }

    fun subscribe2() {
        SocketDC.broker().subscribe(socketReceiver, codes)
    }

    fun unSubscribe2() {
        SocketDC.broker().unSubscribe(socketReceiver, codes)
    }

    suspend fun getData(): BrokerBean? {
        // A null or blank code returns null and sends no request.
        if (code.isNullOrBlank()) {
            return null
        }
        return try {
            // Turns the callback-based start into a suspend call: both success callbacks resume
            // with the payload, and the error callback resumes with an HsNetworkException whose
            // third argument is false only for codes 404 and 405.
            suspendCancellableCoroutine<BrokerBean?> { continuation ->
                val param = mapOf(
                    "securityCode" to code
                )
                val baseUrl = HSAppUrl.Hq
                val urlPath = "/hq/queryTradingBroker"
                val method = HSRequestType.FormJson

                BrokerProvider(baseUrl, urlPath, param, method, false, null).apply {
                    dcApiConfig.enabled = true
                    dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
                    setUrlParams(baseUrl, urlPath, param,method)
                }.config {
                    enabled = false
                    readStrategy = DcReadStrategyType.ONLY_SERVER
                    dispatcher = defaultDispatcher()
                }.start({ data ->
                    continuation.resume(data as BrokerBean?)
                }, { data ->
                    continuation.resume(data as BrokerBean?)
                }, { errorCode, errorMsg ->
                    continuation.resumeWithException(
                        HsNetworkException(errorCode, errorMsg, !listOf("404", "405").contains(errorCode))
                    )
                }  )
            }?.let {
                // On the ask side, an item of type S with a leading plus gets itemOriginal parsed
                // from the text with every plus removed, e.g. "+3" is parsed as "3".
                it.askBrokerList?.forEach { bean ->
                    if (bean?.type == "S") {
                        if (bean.item?.startsWith("+") == true) {
                            bean.itemOriginal = StringParsers.parseInt(bean.item?.replace("+", ""))
                        }
                    }
                }
                // The bid side does the same for a leading minus, e.g. "-2" is parsed as "2".
                it.bidBrokerList?.forEach { bean->
                    if (bean?.type == "S") {
                        if (bean.item?.startsWith("-") == true) {
                            bean.itemOriginal = StringParsers.parseInt(bean.item?.replace("-", ""))
                        }
                    }
                }
                it
            }
        } catch (e: Exception) {
            // Any exception, including the one raised by the error callback, ends in null, so
            // callers get null for both errors and absent data.
            null
        }
    }
}
