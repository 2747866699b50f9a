/*
 * Serializes a value as a nullable GSJJBean and stores the JSON under memoryKey in the common
 * repository, with the key given for both key arguments.
 */
package com.hs.kmp.biz.quote.biz.financial.util

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.biz.financial.bean.GSJJBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.builtins.nullable

class CompanyInfoCacheWriteLambda(
    private val memoryKey: String,
    private val data: Any?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val json = try {
            // A value that is not a GSJJBean makes the cast throw; that is caught, logged and
            // leaves json null.
            JsonUtils.json.encodeToString(GSJJBean.serializer().nullable, data as GSJJBean?)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // Runs even when json is null, so a failed encode still writes the key with a null value.
        DcCacheUtil.commonRepository.insertOrReplaceItem(
            memoryKey,
            memoryKey,
            json
        )
    }
}
