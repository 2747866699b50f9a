/*
 * Loads the trade list cached under the provider's memory key and resumes the waiting continuation
 * with it, always as a success that holds either a decoded list or null.
 */
package com.hs.kmp.biz.quote.explore

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.explore.bean.FinancialTradeBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.provider.DcProvider
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

class CacheReader(
    private val provider: DcProvider,
    private val cont: CancellableContinuation<List<FinancialTradeBean>?>
) {

    suspend fun read() {

        // A missing row, a null value_ or an exception from the repository all become an empty
        // string.
        val result: String = try {
            DcCacheUtil.commonRepository.selectByKey0(
                provider.memoryKey()
            ).first().getOrNull(0)?.value_ ?: ""
        } catch (e: Exception) {
            ""
        }

        val ro = try {
            // An empty or malformed string fails to decode here, so the no-cache case also ends as
            // a logged null.
            JsonUtils.json.decodeFromString(
                ListSerializer(FinancialTradeBean.serializer()).nullable,
                result
            )
        } catch (e: Exception) {
            HSKLog.error(
                "JSON字符串 $result 解码异常",
                e,
                JsonUtils.getTag()
            )
            null
        }

        cont.resumeWith(Result.success(ro))
    }
}
