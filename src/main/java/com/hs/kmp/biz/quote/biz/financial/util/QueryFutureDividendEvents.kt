/*
 * Fetches future dividend events by bridging the callback-based provider start into one suspending
 * call. It builds a prefixed path, a parameter map and a FormJson request type, then configures a
 * DividendEventsProvider. Result callbacks resume the coroutine with their value, and errors
 * resume it with an HsNetworkException.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.bean.OptionDividendEvent
import com.hs.kmp.datacenter.HsNetworkException
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.defaultDispatcher
import com.hs.kmp.datacenter.util.start
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 查询未来除权除息数据
 *
 * 数据来源于 fin/financial/queryDividend 接口（按行情数据类型添加前缀），
 * 使用 GlobalHq 域名，以 FormJson 格式发送请求，读取策略为先缓存后服务器。
 *
 * @param marketDataType 行情数据类型
 * @param securityCode 证券代码
 * @param fiscalYear 财年
 * @param offset 偏移量
 * @param pageSize 每页大小
 * @param lang 语言设置
 * @param onlyFuture 是否只查询未来数据
 * @param startDate 开始日期
 * @param sort 排序方式
 * @return 未来除权除息事件列表
 * @throws HsNetworkException 请求失败时抛出异常
 */
suspend fun queryFutureDividendEvents(
    marketDataType: String?,
    securityCode: String?,
    fiscalYear: String?,
    offset: Int?,
    pageSize: Int?,
    lang: String?,
    onlyFuture: Boolean?,
    startDate: String?,
    sort: String?,
): List<OptionDividendEvent> {
    val baseUrl = HSAppUrl.GlobalHq
    // The path is given a prefix derived from marketDataType; the same value is also sent as
    // dataType.
    val path = FinancialNetExtension.addApiPrefix("fin/financial/queryDividend", marketDataType)

    // Null arguments stay in the map as entries with null values and are not dropped.
    val params = mapOf(
        "securityCode" to securityCode,
        "fiscalYear" to fiscalYear,
        "offset" to offset,
        "pageSize" to pageSize,
        "lang" to lang,
        "dataType" to marketDataType,
        "onlyFuture" to onlyFuture,
        "startDate" to startDate,
        "sort" to sort
    )

    val requestType = HSRequestType.FormJson

    // The value is typed Any? because the start callbacks deliver untyped values, and it is cast
    // back at the return.
    val result = suspendCancellableCoroutine<Any?> { cont ->
        val provider = DividendEventsProvider(baseUrl, path, params, requestType, false, null).also {

            // These values are written to dcApiConfig; the config block below separately sets
            // enabled false and ONLY_SERVER.
            it.dcApiConfig.enabled = true
            it.dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER

            it.setUrlParams(baseUrl, path, params, requestType)
        }

        // Both the first and second callbacks resume with whatever value they receive.
        provider.config {
            enabled = false
            readStrategy = DcReadStrategyType.ONLY_SERVER
            dispatcher = defaultDispatcher()
        }.start(
            { cont.resume(it) },
            { cont.resume(it) },
            { code, msg ->
                // 404 and 405 are reported as non-retryable
                cont.resumeWithException(HsNetworkException(code, msg, code !in listOf("404", "405")))
            }
        )
    }

    // The generic cast does not check element types, and a null result makes this cast throw.
    @Suppress("UNCHECKED_CAST")
    return result as List<OptionDividendEvent>
}
