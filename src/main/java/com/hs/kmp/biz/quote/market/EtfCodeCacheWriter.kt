/*
 * Stores data, cast to a StockParam list and JSON-encoded, under key, replacing any entry that
 * ConceptCodeProvider.queryCache reads back.
 */
package com.hs.kmp.biz.quote.market

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.datacenter.cache.DcCacheUtil
import com.hs.kmp.datacenter.model.StockParam

internal suspend fun writeEtfCodeCache(key: String, data: Any?) {
    DcCacheUtil.commonRepository.insertOrReplaceItem(key, key, JsonUtils.encodeToString(data as List<StockParam>
        )
    )
}
