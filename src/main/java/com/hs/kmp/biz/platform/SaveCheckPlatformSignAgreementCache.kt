/*
 * Encodes the list as JSON and stores it under memoryKey, which is passed as both key arguments of
 * insertOrReplaceItem; null data is encoded as well.
 */
package com.hs.kmp.biz.platform

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.platform.agreement.CheckPlatformSignAgreementBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun saveCheckPlatformSignAgreementCache(memoryKey: String, data: List<CheckPlatformSignAgreementBean?>?) {
    val commonRepository = DcCacheUtil.commonRepository
    val encoded = try {
        JsonUtils.json.encodeToString<List<CheckPlatformSignAgreementBean?>?>(data)
    } catch (ex: Exception) {
        HSKLog.error("encodeToString throw Exception", ex, JsonUtils.getTag())
        // After logging, an encode failure hands null on as the stored value instead of throwing.
        null
    }
    commonRepository.insertOrReplaceItem(memoryKey, memoryKey, encoded)
}
