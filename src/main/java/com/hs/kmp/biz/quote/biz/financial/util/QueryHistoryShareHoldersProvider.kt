/*
 * Supplies shareholder data to the data-center framework through three hooks: fetching from the
 * server, reading the local cache, and writing to it. queryServer builds POST params from the
 * constructor values, delegates to InsiderShareholdersRequest on the IO dispatcher, and converts
 * the Either with dcConvert. Cache reads and writes use the common repository under memoryKey(),
 * with the same encode and decode steps as InsiderShareholdersSave and InsiderShareholdersRead.
 * Writes are skipped unless config.enabled is set.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.datacenter.util.DcServerResult
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.params.ApiParams
import com.hs.kmp.baselib.net.request.HSHttpMethod
import com.hs.kmp.baselib.net.request.HSRequestType
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.ShareholderInsiderBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcCommonApiProvider
import com.hs.kmp.datacenter.util.dcConvert
import com.hs.kmp.datacenter.util.getGlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlin.coroutines.resume

class QueryHistoryShareHoldersProvider(
    private val url: HSBaseUrl,
    private val apiPath: String,
    private val extraParams: Map<String,Any?>?,
    private val requestType: HSRequestType?,
    private val enabled: Boolean,
    private val timeoutMillis: Long?,
) : DcCommonApiProvider<ShareholderInsiderBean?>() {

    override fun cacheData(data: ShareholderInsiderBean?) {
        // The write is fire-and-forget on the global scope. The call returns before the row is
        // stored, so a queryCache made right after may still see the older value.
        if (config.enabled) {
            val key = memoryKey()
            getGlobalScope().launch(Dispatchers.IO) {
                val dataStr = try {
                    JsonUtils.json.encodeToString(ShareholderInsiderBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                    null
                }
                DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, dataStr)
            }
        }
    }

    override suspend fun queryCache(): ShareholderInsiderBean? {
        // Bridges the launched IO read back to this suspend call. The continuation is resumed on
        // every path, so the caller never hangs. Cancelling the caller does not stop the launched
        // job, because that job belongs to the global scope.
        return suspendCancellableCoroutine { continuation ->
            getGlobalScope().launch(Dispatchers.IO) {
                val data = try {
                    DcCacheUtil.commonRepository
                        .selectByKey0(memoryKey())
                        .first()
                        .firstOrNull()?.value_ ?: ""
                } catch (e: Exception) {
                    ""
                }
                val dataBean = try {
                    JsonUtils.json.decodeFromString(ShareholderInsiderBean.serializer().nullable, data)
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $data 解码异常", e, JsonUtils.getTag())
                    null
                }
                continuation.resume(dataBean)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun queryServer(): DcServerResult<ShareholderInsiderBean?> {
        val params = ApiParams().also {
            it.baseUrl = url
            it.urlPath = apiPath
            if (extraParams != null) {
                it.params= extraParams
            }
            it.method = HSHttpMethod.post
            // FormJson is the body type used when none is given.
            it.type = requestType?: HSRequestType.FormJson
            // Selects the reply shape InsiderShareholdersRequest reads: true means ro sits beside
            // the bean's fields in one object.
            it.enabled = enabled
            it.timeoutMillis = timeoutMillis
        }
        return withContext(Dispatchers.IO) {
            InsiderShareholdersRequest(params)()
        }.dcConvert() as DcServerResult<ShareholderInsiderBean?>
    }

}
