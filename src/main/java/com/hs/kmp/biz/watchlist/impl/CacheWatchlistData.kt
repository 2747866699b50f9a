/*
 * Serializes the watchlist response to JSON and stores it through DcCacheUtil.commonRepository,
 * with memoryKey as both key arguments; if encoding throws, the error is logged and null is stored
 * instead.
 */
package com.hs.kmp.biz.watchlist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.encodeToString

suspend fun cacheWatchlistData(
  memoryKey: String,
  data: PFWatchlistRsp?
) {
  DcCacheUtil.commonRepository.insertOrReplaceItem(
    memoryKey,
    memoryKey,
    try {
      JsonUtils.json.encodeToString(data)
    } catch (e: Exception) {
      HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
      null
    }
  )
}
