/*
 * Keeps a most-recent-first history of stocks in the cache returned by
 * UserCache.getOrOpenUserCache, stored as one JSON list. addRecord reads and decodes the stored
 * list, moves or inserts the record at the front and trims the tail. It then hands the list to
 * saveRecords, which encodes it and writes it back under the same key.
 */
package com.hs.kmp.biz.quote.option.gex

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import kotlinx.serialization.serializer

object GexStockSearchRecorder {

    /**
     * Doubles as the cache key for the stored list, so changing it leaves earlier history unread.
     */
    private const val TAG = "GexStockSearchRecorders"

    fun addRecord(record: StockBaseBean) {
        val userCache = UserCache.getOrOpenUserCache()

        val cachedList: MutableList<StockBaseBean>? =
            if (userCache != null) {
                val cached = userCache.getString(TAG)
                try {
                    JsonUtils.decodeFromStringOrThrow(
                        JsonUtils.json.serializersModule.serializer<MutableList<StockBaseBean>>(),
                        cached
                    )
                } catch (e: Exception) {
                    HSKLog.error("JSON字符串 $cached 解码异常", e, JsonUtils.getTag())
                    // Any decode failure yields null, so the history restarts from an empty list
                    // below.
                    null
                }
            } else {
                null
            }

        val list: MutableList<StockBaseBean> = cachedList ?: arrayListOf()

        // Matching is by securityCode only, so a re-added stock loses its older entry and moves to
        // the front instead of appearing twice.
        val existingItem = list.find { it.securityCode == record.securityCode }

        if (existingItem != null) {
            list.remove(existingItem)
        }

        list.add(0, record)

        // Drops the oldest entry; e.g. a full list of 20 plus a new stock gives 21, trimmed back
        // to 20.
        if (list.size > 20) {
            list.removeAt(list.size - 1)
        }

        saveRecords(list)
    }

    private fun saveRecords(records: List<StockBaseBean>) {
        val userCache = UserCache.getOrOpenUserCache()

        if (userCache != null) {
            val encoded = try {
                val json = JsonUtils.json
                json.encodeToString(json.serializersModule.serializer<List<StockBaseBean>?>(), records)
            } catch (e: Exception) {
                HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
                null
            }
            // On encode failure an empty string is written, replacing the previous history.
            userCache.putString(TAG, encoded ?: "")
        } else {
            // Without a user cache the record is only printed, not persisted.
            println("未登录，无法保存对象：key=" + TAG)
        }
    }
}
