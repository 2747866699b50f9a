/*
 * Encodes a list of StockParam values to JSON and stores the string in the common repository,
 * using the memory key for both key arguments.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.model.StockParam
import kotlinx.serialization.builtins.ListSerializer

internal suspend fun cacheConceptCodeList(memoryKey: String, data: Any?) {
  val rawString = try {
    JsonUtils.json.encodeToString(ListSerializer(StockParam.serializer()), data as List<StockParam>)
  } catch (e: Exception) {
    HSKLog.error(
      "encodeToString throw Exception",
      e,
      tag = JsonUtils.getTag(),
    )
    // If data is not a list or encoding throws, the error is logged and null is stored under the
    // key.
    null
  }
  DcCacheUtil.commonRepository.insertOrReplaceItem(memoryKey, memoryKey, rawString)
}
