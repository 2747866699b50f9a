package com.hs.kmp.bizsearch.repository

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.bizsearch.bean.SearchStatusBean
import com.hs.kmp.datacenter.cache.DcCacheUtil

import kotlinx.serialization.builtins.nullable

suspend fun cacheSearchHistory(memoryKey:String, data: SearchStatusBean?) {
    // The memory key is passed in both key positions; an encoding failure passes null instead of
    // throwing.
    DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, try {
        JsonUtils.json.encodeToString(SearchStatusBean.serializer().nullable, data)
    } catch (e: Exception) {
        HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
        null
    })
}
