/*
 * Loads GEX AI analysis for a security in two forms: a detail bean and a smaller card bean. The
 * detail call emits Loading and then Success or NetWorkError on a status flow, stores the bean in
 * a state flow, and returns the Result to the caller. The card call goes through a data-center
 * provider that is set up for both a cached copy and the server. It stamps the requested security
 * code on the bean and emits it, or null on failure, to a shared flow. Collectors should subscribe
 * before calling, because the shared flows keep no past values.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.Requests
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.net.HSAppUrl
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeSimpleBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.config.DcReadStrategyType
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import com.hs.kmp.datacenter.util.start
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlin.coroutines.resume
import co.touchlab.skie.configuration.annotations.SuspendInterop
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.common.CommonVM
import com.hs.kmp.biz.quote.option.bean.GexAiAnalyzeDetailBean
import com.hs.kmp.biz.util.requestNotNull
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

private const val TAG = "GexAIAnalyzeAPI"

/**
 * GEX AI分析API
 */

class GexAIAnalyzeAPI(viewModelScope: CoroutineScope? = null) : CommonVM(viewModelScope){

    /**
     * GEX AI分析详细数据
     */
    private val detailState = MutableStateFlow<GexAiAnalyzeDetailBean?>(null)
    /**
     * Read-only view of the last detail bean; it starts as null and is reset to null after a
     * failed request.
     */
    val gexAnalyzeDetailFlow: StateFlow<GexAiAnalyzeDetailBean?> = detailState.asStateFlow()

    /**
     * Has no replay and no buffer: with no collectors an emitted status is dropped, otherwise emit
     * suspends until every collector has it.
     */
    private val mutableStatusFlow: MutableSharedFlow<GexAIAnalyzeStatus> = MutableSharedFlow()
    /**
     * 状态信息
     */
    private val statusFlow: SharedFlow<GexAIAnalyzeStatus> = mutableStatusFlow.asSharedFlow()
    val gexAIAnalyzeStateFlow: SharedFlow<GexAIAnalyzeStatus>
        get() = statusFlow

    /**
     * 请求GEX AI分析详细数据
     */
    private suspend fun requestDetailData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeDetailBean, HsNetworkException> {
        // Null code or type is sent on as an empty string.
        return Result.requestNotNull {
            queryGexAIAnalyzeDetailData(securityCode.orEmpty(), dataType.orEmpty())
        }
    }

    @SuspendInterop.Disabled
    suspend fun getGexAIAnalyzeDetailData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeDetailBean, HsNetworkException> {
        // Loading is emitted before the request starts, so collectors always see it ahead of the
        // outcome.
        mutableStatusFlow.emit(GexAIAnalyzeStatus.Loading)
        // `also` runs the state and status updates and then returns the same Result to the caller.
        return requestDetailData(securityCode, dataType).also {
            when (it) {
                is Result.Success -> {
                    detailState.value = it.value
                    mutableStatusFlow.emit(GexAIAnalyzeStatus.Success)
                }

                is Result.Failure -> {
                    // Clearing the bean keeps an earlier security's detail from staying visible
                    // after a failure.
                    detailState.value = null
                    // The error message is passed even when it is null, so the localized default
                    // in NetWorkError is used only if the argument is left out.
                    mutableStatusFlow.emit(GexAIAnalyzeStatus.NetWorkError(it.error.msg))
                }
            }
        }
    }

    /**
     * GEX AI分析卡片数据
     */
    private val mutableSimpleFlow: MutableSharedFlow<GexAiAnalyzeSimpleBean?> = MutableSharedFlow()

    /**
     * GEX AI分析卡片数据
     */
    val gexAnalyzeSimpleFlow: SharedFlow<GexAiAnalyzeSimpleBean?> = mutableSimpleFlow.asSharedFlow()

    /**
     * 请求GEX AI分析卡片数据
     */
    @SuspendInterop.Disabled
    suspend fun getGexAIAnalyzeSimpleData(
        securityCode: String?,
        dataType: String?
    ) {
        // Unlike the detail call, this emits no Loading status and returns nothing; the outcome
        // appears only on gexAnalyzeSimpleFlow.
        queryGexAIAnalyzeSimpleData(securityCode, dataType).also {
            when (it) {
                is Result.Success -> {
                    it.value?.apply {
                        // Stamps the requested code, which may be null, onto the bean so
                        // collectors can tell which security a card belongs to.
                        this.securityCode = securityCode
                    }
                    mutableSimpleFlow.emit(it.value)
                    HSKLog.i(TAG, "_gexAnalyzeSimpleFlow onSuccess : ${it.value?.securityCode}")
                }

                is Result.Failure -> {
                    // Failure is emitted as null, so collectors treat a null card as nothing to
                    // show.
                    mutableSimpleFlow.emit(null)
                    HSKLog.i(TAG, "_gexAnalyzeSimpleFlow onFailure : ${it.error.msg}")
                }
            }
        }
    }

    /**
     * Public entry that returns the Result without touching any flow.
     */
    suspend fun queryGexAIAnalyzeSimpleData(
        securityCode: String?,
        dataType: String?
    ): Result<GexAiAnalyzeSimpleBean, HsNetworkException> {
        return Result.requestNotNull {
            gexAIAnalyzeSimpleDataBlock(securityCode, dataType)
        }
    }

    /**
     * Wraps the callback-based provider in a suspend call: each data callback resumes with the
     * bean, and the failure callback resumes with null.
     */
    private suspend fun gexAIAnalyzeSimpleDataBlock(
        securityCode: String?,
        dataType: String?
    ): GexAiAnalyzeSimpleBean? = suspendCancellableCoroutine { continuation ->
        //构建代理类对象
        val provider = object : DcCommonApiProvider<GexAiAnalyzeSimpleBean?>(){
            // Saves the bean as JSON under memoryKey (used for both key arguments),
            // fire-and-forget on IO, only when caching is enabled.
            override fun cacheData(data: GexAiAnalyzeSimpleBean?) {
                if (config.enabled) {
                    val key = memoryKey()
                    getGlobalScope().launch(Dispatchers.IO) {
                        DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, JsonUtils.json.encodeToString(data))
                    }
                }
            }

            // A missing row or a failed read leaves json empty; any decode failure is logged and
            // yields null, so the continuation always resumes.
            override suspend fun queryCache(): GexAiAnalyzeSimpleBean? =
                suspendCancellableCoroutine { cacheContinuation ->
                    getGlobalScope().launch(Dispatchers.IO) {
                        var json = ""
                        try {
                            val flow = DcCacheUtil.commonRepository.selectByKey0(memoryKey())
                            // Takes the first emission of the query flow and then the first row's
                            // value, if there is one.
                            flow.first().getOrNull(0)?.value_?.let { json = it }
                        } catch (e: Exception) {
                            // a failed cache read falls back to an empty string
                        }
                        val cached = try {
                            JsonUtils.json.decodeFromString<GexAiAnalyzeSimpleBean?>(json)
                        } catch (e: Exception) {
                            HSKLog.e("JSON字符串 $json 解码异常", e, JsonUtils.getTag())
                            null
                        }
                        cacheContinuation.resume(cached)
                    }
                }

            // POSTs form-JSON to /gex/ai/brief with a 30-second timeout. It runs the request on IO
            // and turns it into the provider's result type with dcConvert.
            override suspend fun queryServer() =
                //POST
                ApiParams().apply {
                    baseUrl = HSAppUrl.Platform
                    urlPath = "/gex/ai/brief"
                    params = mapOf(
                        "securityCode" to securityCode,
                        "dataType" to dataType
                    )
                    method = HSHttpMethod.post
                    type = HSRequestType.FormJson
                    enabled = false
                    timeoutMillis = 30000L
                }.let { params ->
                    withContext(Dispatchers.IO) {
                        Requests.request<GexAiAnalyzeSimpleBean>(params)
                    }.dcConvert()
                }
        }.apply {
            //配置接口级别缓存开关
            dcApiConfig.enabled = true
            // The URL, path and params given to setUrlParams match those in queryServer, so an
            // endpoint change must be made in both places.
            dcApiConfig.readStrategy = DcReadStrategyType.CACHE_SERVER
            setUrlParams(
                HSAppUrl.Platform,
                urlPath = "/gex/ai/brief",
                params = mapOf(
                    "securityCode" to securityCode,
                    "dataType" to dataType
                ),
                type = HSRequestType.FormJson,
            )
        }
        provider.config {
            //触发缓存级别请求
            ConfigAction(useCache =
                false
            )(this)
        }.start(
            { data ->
                //自行处理数据信息
                continuation.resume(data)
            },
            { data ->
                //直接使用数据信息
                continuation.resume(data)
            },
            { _, _ ->
                //网络失败
                continuation.resume(null)
            },
        )
    }
}
