/*
 * Writes a ranking list to the common cache repository as JSON under memoryKey, suspending until
 * the insert returns instead of launching it.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.options.bean.OptionRankBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

/**
 * 写入缓存
 */
suspend fun saveRankListByKeyCache(memoryKey: String, data: List<OptionRankBean>) {
    val jsonStr = try {
        JsonUtils.json.encodeToString(data)
    } catch (e: Exception){
        // An encode failure is logged, and null is then stored, replacing any earlier row for the
        // key.
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    // 缓存数据
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, jsonStr)
}
