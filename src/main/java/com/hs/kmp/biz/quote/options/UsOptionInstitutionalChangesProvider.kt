/*
 * Supplies US option institutional change data to the data-center framework, using request
 * settings given to the constructor. queryServer builds a POST ApiParams from those settings and
 * runs requestOriginalInstitutionalChanges on the IO dispatcher. It then converts the Either
 * result into a DcServerResult. cacheData writes results in the background through
 * saveInstitutionalChanges when config.enabled is set. queryCache reads the first row stored under
 * memoryKey() and decodes it, so reads and writes are linked only by that shared key.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionInsChangesBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.nullable

class UsOptionInstitutionalChangesProvider(
    /****************************入参构造器************************************/
    private val apiBaseUrl: HSBaseUrl,
    private val requestPath: String,
    private val extraParams: Map<String, Any?>?,
    private val requestType: HSRequestType?,
    private val requestEnabled: Boolean,
    private val requestTimeoutMillis: Long?,
) : DcCommonApiProvider<OptionInsChangesBean>() {
    override suspend fun queryServer(): DcServerResult<OptionInsChangesBean> {
        val params = ApiParams().also {
            it.baseUrl = apiBaseUrl
            it.urlPath = requestPath
            // When extraParams is null, the default params of ApiParams stay unchanged.
            if (extraParams != null) {
                it.params = extraParams
            }
            it.method = HSHttpMethod.post
            // A null requestType falls back to FormJson.
            it.type = requestType ?: HSRequestType.FormJson
            it.enabled = requestEnabled
            it.timeoutMillis = requestTimeoutMillis
        }
        val result = withContext(Dispatchers.IO) {
            requestOriginalInstitutionalChanges(params)
        }
        return result.dcConvert()
    }

    override fun cacheData(data: OptionInsChangesBean) {
        if (config.enabled) {
            // The key is computed before the launch, on the caller's thread.
            val memoryKey = memoryKey()
            // The write runs in the global scope and is not awaited, so cacheData returns before
            // the data is stored.
            getGlobalScope().launch(Dispatchers.IO) {
                saveInstitutionalChanges(memoryKey, data)
            }
        }
    }

    override suspend fun queryCache(): OptionInsChangesBean? =
        suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val jsonNull =
                    try {
                        // first() takes a single emission of the flow. No row, a null value_, or a
                        // read exception all give an empty string.
                        DcCacheUtil.commonRepository.selectByKey0(memoryKey()).first().getOrNull(0)?.value_
                            ?: ""
                    } catch (_: Exception) {
                        ""
                    }
                val data =
                    try {
                        // The nullable serializer lets a stored JSON null decode to null. Any
                        // decoding exception is logged and also yields null.
                        JsonUtils.json.decodeFromString(OptionInsChangesBean.serializer().nullable, jsonNull)
                    } catch (e: Exception) {
                        HSKLog.error("JSON字符串 $jsonNull 解码异常", e, JsonUtils.getTag())
                        null
                    }
                continuation.resume(data)
            }
        }
}
