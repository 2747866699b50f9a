/*
 * Serializes an OptionBaseBean to JSON and stores it in the common cache repository under
 * memoryKey, used as both key0 and key1.
 */
package com.hs.kmp.biz.quote.options

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.option.bean.OptionBaseBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

internal suspend fun saveOptionBaseBean(memoryKey: String, data: Any?) {
    // 编码失败时以null写入缓存
    val value = try {
        // If data is not an OptionBaseBean, the cast fails here and is caught, so null is stored
        // instead.
        JsonUtils.json.encodeToString(OptionBaseBean.serializer(), data as OptionBaseBean)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    }
    DcCacheUtil.commonRepository.insertOrReplaceItem(key0 = memoryKey, key1 = memoryKey, value = value)
}
