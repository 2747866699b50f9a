/*
 * Serializes an agreement payload to JSON and upserts it into the common cache repository under
 * memoryKey, used as both key0 and key1.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.bean.AgreementBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

internal suspend fun cacheAgreementContent(memoryKey: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(
        key0 = memoryKey,
        key1 = memoryKey,
        value = try {
            // An argument that is not an AgreementBean fails this cast and, like an encoding
            // error, is logged and stored as a null value.
            JsonUtils.json.encodeToString<AgreementBean?>(data as AgreementBean?)
        } catch (e: Exception) {
            HSKLog.error(
                message = "encodeToString throw Exception",
                throwable = e,
                tag = JsonUtils.getTag()
            )
            null
        },
    )
}
