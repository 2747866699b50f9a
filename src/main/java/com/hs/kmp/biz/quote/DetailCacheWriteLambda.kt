/*
 * Serializes a quote detail to JSON and stores it in the common cache repository, using memoryKey
 * as both of the first two arguments.
 */
package com.hs.kmp.biz.quote

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.quote.stockCenter.bean.StockDetailQuoteBean
import com.hs.kmp.datacenter.cache.DcCacheUtil
import kotlinx.serialization.builtins.nullable

/** Stores the serialized quote detail under [memoryKey] in the common cache. */
suspend fun detailCacheWrite(memoryKey: String, data: Any?) {
	// A failed encode, including a data value that is not a StockDetailQuoteBean, is logged and
	// null is stored instead of throwing.
	val detailJson = try {
		JsonUtils.json.encodeToString(StockDetailQuoteBean.serializer().nullable, data as StockDetailQuoteBean?)
	} catch (e: Exception) {
		HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
		null
	}
	DcCacheUtil.commonRepository.insertOrReplaceItem(
		memoryKey,
		memoryKey,
		detailJson
	)
}
