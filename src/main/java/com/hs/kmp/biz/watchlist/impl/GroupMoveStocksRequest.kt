/*
 * Stores, reloads and fetches the EmptyData result of a POST request for the DcCommonApiProvider
 * base class. queryServer builds ApiParams from the constructor values and runs GroupRemoveFetch
 * on the IO dispatcher. cacheData writes through GroupRemoveCache, and queryCache reads the JSON
 * back, both under the key from memoryKey().
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.base.EmptyData
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume
import com.hs.kmp.datacenter.util.DcServerResult

/**
 * 移动分组股票请求
 *
 * @param url          请求域名
 * @param path         请求路由
 * @param extraParams  附加参数
 */
class GroupMoveStocksWrapProvider(
    private val url:HSBaseUrl,
    private val path:String,
    private val extraParams: Map<String, Any>?,
    private val requestType: HSRequestType?,
    private val enabled:Boolean,
    private val timeoutMillis:Long?
):DcCommonApiProvider<EmptyData?>() {



    override fun cacheData(data : EmptyData?) {
        if (config.enabled) {
            val memoryKey = memoryKey()
            // The write is launched in the global scope and not awaited, so cacheData returns
            // before the row is stored, and a queryCache call right after may not see it.
            getGlobalScope().launch(Dispatchers.IO) {
                GroupRemoveCache(memoryKey, data)()
            }
        }
    }

    override suspend fun queryCache(): EmptyData? {
        return suspendCancellableCoroutine{ continuation ->
            //第一步线程切换
            getGlobalScope().launch(Dispatchers.IO) {

                // 读取缓存的JSON字符串，读取失败时按空串处理
                val jsonStr = try {
                    DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                //第二步 反序列化
                val cacheData = try {
                    JsonUtils.json.decodeFromString<EmptyData?>(jsonStr)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $jsonStr 解码异常", e, JsonUtils.getTag())
                    null
                }
                // Both steps catch their exceptions, so the continuation is resumed once with a
                // value or null. The launched job is not tied to the caller, so cancelling the
                // caller does not stop the read.
                continuation.resume(cacheData)
            }
        }
    }

    override suspend fun queryServer(): DcServerResult<EmptyData?> {
        val apiParams = ApiParams().apply {
            baseUrl = url
            urlPath = path
            if (extraParams != null) {
                this.params = extraParams
            }
            method= HSHttpMethod.post
            type = requestType ?: HSRequestType.FormJson
            // GroupRemoveFetch also reads this flag: when true, the whole response body is decoded
            // as data and a missing ro becomes an error.
            enabled = this@GroupMoveStocksWrapProvider.enabled
            timeoutMillis = this@GroupMoveStocksWrapProvider.timeoutMillis
        }


        // io切换
        return withContext(Dispatchers.IO) {
            GroupRemoveFetch(apiParams)()
        }.dcConvert()
    }


}
