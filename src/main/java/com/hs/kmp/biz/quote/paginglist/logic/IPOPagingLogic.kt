/*
 * Supplies a paged IPO list for one status and data type. It pairs a page-number paging config
 * with a custom request handler and hands both to PagingServiceImpl, which does the paging. The
 * handler sends a form-JSON request on the IO dispatcher and parses the raw text into a response
 * with a ro block and list data. It then maps that response to a success list or an
 * HsNetworkException. The service owns the list and empty-state flows, this class passes them
 * through, and an init collector copies hasNextPage from the service.
 */
package com.hs.kmp.biz.quote.paginglist.logic

import arrow.core.Either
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
import com.hs.kmp.biz.quote.paginglist.impl.PageNoPagingConfig
import com.hs.kmp.biz.quote.paginglist.impl.PagingServiceImpl
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingLogic
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

class IPOPagingLogic(
    val status: String,
    val dataType: String,
) : CommonVM(), PagingLogic<IPOListItemBean> {



    // 是否还有更多数据
    var hasNextPage = true
        /**
         * Only the init collector writes this, so it stays true until the service's
         * hasNextPageFlow emits.
         */
        private set

    // 分页配置：使用PageNoPagingConfig实现分页请求
    val config = PageNoPagingConfig().apply {
        baseUrl = HSAppUrl.Platform
        url = "ipostock/queryIPOList"
        pageSize = 30
        // The constructor's status and dataType are fixed extra parameters, so every page request
        // for this instance carries the same filter.
        extraParams = mutableMapOf("status" to status, "dataType" to dataType)
    }

    // 请求处理函数：复杂请求逻辑，包含自定义响应解析
    override val requestHandler: suspend (HSBaseUrl, String, Map<String, Any>?) -> Result<List<IPOListItemBean>, HsNetworkException> =
        { baseUrl, path, params ->
            val send = ApiParams().apply {
                this.baseUrl = baseUrl
                this.urlPath = path
                this.params = params.orEmpty()
                this.type = HSRequestType.FormJson
            }
            val reqRet: Either<HttpError, RespData<List<IPOListItemBean>>> = withContext(Dispatchers.IO) {
                val rawResponseData = Requests.requestOriginal(send)
                if (rawResponseData is Either.Left) {
                    // The transport error is returned unchanged, so past this point
                    // rawResponseData is always Right.
                    return@withContext Either.Left(rawResponseData.value)
                }
                val responseText = when (rawResponseData) {
                    is Either.Right -> rawResponseData.value
                    is Either.Left -> "{}"
                }
                try {
                    HSKLog.i("==HSRQUEST==", "响应数据: $responseText")
                    // A body that parses to an array or primitive rather than an object becomes
                    // HttpError.Unknown instead of throwing.
                    val jsonObject = JsonUtils.json.parseToJsonElement(responseText) as? JsonObject
                        ?: run {
                            HSKLog.e("==HSRQUEST==", "响应解析错误")
                            return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        }
                    val jobj = Requests.fixResponseBody(jsonObject)
                    // With send.enabled the whole body is decoded as the list and a missing ro
                    // fails the call. Otherwise ro is optional and only the data field is decoded.
                    val ret = if (send.enabled) {
                        // 整个响应体即为数据，ro 必须存在
                        val roElement = jobj["ro"]
                            ?: return@withContext Either.Left(HttpError.Unknown(Exception("response 异常")))
                        RespData<List<IPOListItemBean>>(
                            JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), roElement),
                            JsonUtils.decodeFromJsonElement(ListSerializer(IPOListItemBean.serializer()).nullable, jobj)
                        )
                    } else
                        RespData<List<IPOListItemBean>>(
                            jobj["ro"]?.let { JsonUtils.decodeFromJsonElement(RespData.Ro.serializer(), it) },
                            try {
                                // A bad data field is logged and turned into null, so one
                                // malformed list still returns its ro instead of failing the whole
                                // response.
                                jobj["data"]?.let { it1 -> JsonUtils.decodeFromJsonElement(ListSerializer(IPOListItemBean.serializer()).nullable, it1) }
                            } catch (e: Exception) {
                                HSKLog.e("==HSRQUEST==", "Data解析错误(${send.urlPath}): $e - ${jobj["data"]}")
                                null
                            }
                        )

                    // Every parsed response goes through the shared response chain before it is
                    // returned, whether it succeeded or not.
                    HSNetwork.responseChain(ret)
                    Either.Right(ret)
                } catch (e: Exception) {
                    // Any other parse or decode failure, including a bad ro, becomes
                    // HttpError.Unknown with the exception kept.
                    HSKLog.e("==HSRQUEST==", "响应解析错误: $e}")
                    Either.Left(HttpError.Unknown(e))
                }
            }
            val resp = reqRet.getOrNull()
            if (resp != null) {
                // A failed response maps to its respCode and respMsg, falling back to "9999" and
                // an empty message when ro is absent.
                if (resp.isSuccess())
                   // A successful response with null data yields an empty list, which the service
                   // may treat as an empty page.
                   Result.success(resp.data ?: emptyList())
                else
                    Result.failure(HsNetworkException(resp.ro?.respCode ?: "9999", resp.ro?.respMsg ?: ""))
            } else {
                // Every HttpError becomes code "9999", and the original error is dropped here.
                Result.failure(HsNetworkException("9999", "网络异常"))
            }
        }

    // 使用PagingServiceImpl实例处理分页请求
    private val pagingService = PagingServiceImpl(false, config, requestHandler)

    /**
     * Initializers run in declaration order, so config, requestHandler and pagingService already
     * exist when this block starts.
     */
    init {
        // 监听hasNextPage状态变化
        launchWithDefaults {
            pagingService.hasNextPageFlow.collect {
                // Each emission overwrites the flag, so it always holds the service's latest
                // value.
                hasNextPage = it
            }
        }
    }

    // 暴露数据流和事件流
    override val dataListFlow: StateFlow<List<IPOListItemBean>> = pagingService.dataListFlow

    override val emptyStateFlow: SharedFlow<PagingEmptyState> = pagingService.emptyStateFlow

    // 代理方法
    override suspend fun loadMoreData() { pagingService.loadMoreData() }

    /**
     * Refreshing is left entirely to the service, including resetting the page number and the
     * list.
     */
    override suspend fun refreshData() { pagingService.refreshData() }
}
