/*
 * Pages through related-ETF rows for one security, market and data type by handing a mutable
 * offset paging config and a request lambda to PagingServiceImpl, which owns the list, empty-state
 * and has-next-page flows. The lambda sends a form-JSON request on the IO dispatcher, decodes the
 * body into a RespData of RelatedEtfBean rows, and turns it into a Result that the paging service
 * consumes. Sort changes edit the shared config in place and then trigger a refresh. Timer refresh
 * is started and stopped through resetPaging and closePaging.
 */
package com.hs.kmp.biz.quote.biz.relatedetf

import arrow.core.Either
import arrow.core.getOrElse
import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.base.HttpError
import com.hs.kmp.baselib.net.base.RespData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSNetwork
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.paginglist.impl.OffsetPagingConfig
import com.hs.kmp.biz.quote.paginglist.impl.PagingServiceImpl
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingLogic
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class RelatedEtfPagingLogic(
    private val securityCode: String,
    private val dataType: String,
    private val marketType: String,
    coroutineScope: CoroutineScope?
) : CommonVM(coroutineScope), PagingLogic<RelatedEtfBean> {

    /**
     * Cached copy of the paging service's hasNextPageFlow, written by the collector in init; it
     * reads true until the first emission arrives.
     */
    private var hasNextPage = true

    /**
     * Defaults to descending order by highAndLowLimited; the three constructor values always
     * travel as extra request parameters, and updateOrder and getConfig callers mutate this same
     * instance.
     */
    private val config = OffsetPagingConfig().apply {
        baseUrl = HSAppUrl.Hq
        url = "hq/queryRelatedEtf"
        order = "DESC"
        orderBy = "highAndLowLimited"
        extraParams = mutableMapOf<String, Any>().apply {
            put("securityCode", securityCode)
            put("dataType", dataType)
            put("marketType", marketType)
        }
    }

    /**
     * Resolves to one of three outcomes: a transport or parse failure gives failure code "9999", a
     * successful RespData gives its rows (or an empty list when data is null), and an unsuccessful
     * RespData gives its ro respCode and respMsg, defaulting to "9999" and "".
     */
    override val requestHandler: suspend (HSBaseUrl, String, Map<String, Any>?) -> Result<List<RelatedEtfBean>, HsNetworkException> =
        { url, urlPath, map ->
            val params = ApiParams()
            params.baseUrl = url
            params.urlPath = urlPath
            params.params = map.orEmpty()
            params.type = HSRequestType.FormJson
            val result: Either<HttpError, RespData<List<RelatedEtfBean>?>> = withContext(Dispatchers.IO) {
                val either = Requests.requestOriginal(params)
                // A transport error is returned as is, but it later collapses to the generic
                // "9999" failure because only getOrNull is checked.
                if (either is Either.Left) {
                    return@withContext Either.Left(either.value)
                }
                val body = either.getOrElse { "{}" }
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $body")
                    val element = JsonUtils.json.parseToJsonElement(body)
                    // A body that parses to an array or a primitive is rejected here instead of
                    // being decoded.
                    if (element !is JsonObject) {
                        HSKLog.e("==HSRQUEST==", "响应解析错误")
                        return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                    }
                    val jsonObject = Requests.fixResponseBody(element)
                    val respData: RespData<List<RelatedEtfBean>?>
                    if (params.enabled) {
                        // The whole body is the list; "ro" is mandatory in this mode.
                        val roElement = jsonObject["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        val ro = JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                        val data = JsonUtils.json.decodeFromJsonElement(
                            ListSerializer(RelatedEtfBean.serializer()).nullable,
                            jsonObject
                        )
                        respData = RespData(ro, data)
                    } else {
                        // In this mode a missing "ro" element leaves ro null rather than failing,
                        // and isSuccess then decides the outcome.
                        val roElement = jsonObject["ro"]
                        val ro = if (roElement != null) {
                            JsonUtils.json.decodeFromJsonElement(RespData.Ro.serializer(), roElement)
                        } else {
                            null
                        }
                        var data: List<RelatedEtfBean>? = null
                        val dataElement = jsonObject["data"]
                        if (dataElement != null) {
                            // A malformed "data" element is only logged, so the response still
                            // succeeds with null data, which later becomes an empty list.
                            try {
                                data = JsonUtils.json.decodeFromJsonElement(
                                    ListSerializer(RelatedEtfBean.serializer()).nullable,
                                    dataElement
                                )
                            } catch (e: Exception) {
                                HSKLog.e(
                                    "==HSRQUEST==",
                                    "Data解析错误(${params.urlPath}): $e - ${jsonObject["data"]}"
                                )
                            }
                        }
                        respData = RespData(ro, data)
                    }
                    // Runs inside the try, so an exception thrown by the response chain turns the
                    // result into a Left instead of propagating.
                    HSNetwork.responseChain(respData)
                    Either.Right(respData)
                } catch (e: Exception) {
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
            val respData = result.getOrNull()
            if (respData == null) {
                com.github.kittinunf.result.Result.failure(HsNetworkException("9999", "网络异常"))
            } else if (respData.isSuccess()) {
                com.github.kittinunf.result.Result.success(respData.data ?: emptyList())
            } else {
                com.github.kittinunf.result.Result.failure(
                    HsNetworkException(
                        respData.ro?.respCode ?: "9999",
                        respData.ro?.respMsg ?: ""
                    )
                )
            }
        }

    /**
     * Must stay declared after requestHandler and config, because property initializers run top to
     * bottom and an earlier position would pass uninitialized values.
     */
    private val pagingService =
        PagingServiceImpl(true, config, requestHandler)

    override val dataListFlow: StateFlow<List<RelatedEtfBean>> = pagingService.dataListFlow

    override val emptyStateFlow: SharedFlow<PagingEmptyState> = pagingService.emptyStateFlow

    /**
     * Runs after pagingService exists, so the collector can subscribe; it stays active for the
     * lifetime of the scope that launchWithDefaults uses.
     */
    init {
        launchWithDefaults {
            pagingService.hasNextPageFlow.collect {
                hasNextPage = it
            }
        }
    }

    fun getConfig(): OffsetPagingConfig {
        return config
    }

    override suspend fun loadMoreData() {
        pagingService.loadMoreData()
    }

    override suspend fun refreshData() {
        pagingService.refreshData()
    }

    /**
     * Returns the last value the collector stored, so it can lag behind a request that is still in
     * flight.
     */
    fun isHasNextPage(): Boolean {
        return hasNextPage
    }

    /**
     * Starts the service's timer refresh; closePaging is its counterpart and stops it.
     */
    fun resetPaging() {
        pagingService.startTimerRefresh()
    }

    /**
     * For example, updateOrder("ASC", "highAndLowLimited") changes only the sort direction, then a
     * refresh is launched asynchronously, so this returns before the new data is loaded.
     */
    fun updateOrder(order: String, orderBy: String) {
        config.order = order
        config.orderBy = orderBy
        launchWithDefaults {
            refreshData()
        }
    }

    fun closePaging() {
        pagingService.stopTimerRefresh()
    }
}
