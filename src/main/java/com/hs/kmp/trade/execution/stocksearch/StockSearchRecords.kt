/*
 * Keeps each user's stock search history as JSON lists in the user cache, one list per key, with a
 * default key. Every write goes through saveRecords, which needs an open user cache and otherwise
 * only prints a message. Reads decode the stored list and drop entries without a security code.
 */
package com.hs.kmp.trade.execution.stocksearch

import com.hs.kmp.baselib.utils.JsonUtils
import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean

object StockSearchRecords {

    private const val defaultTraceKey = "TradeSearchStockRecords"

    /**
     * 保存股票搜索记录
     * @param stocks 股票数据
     */
    private fun saveRecords(cacheFile: String, stocks: List<StockBaseBean>) {
        UserCache.getOrOpenUserCache()?.let {
            val jsonString = JsonUtils.encodeToString(stocks)
            // A null encode result is stored as an empty string.
            it.putString(cacheFile, jsonString.orEmpty())
        } ?: run {
            println("未登录，无法保存对象：key=$cacheFile")
        }
    }

    /**
     * 清空默认股票搜索记录
     */
    fun clearDefaultRecords() {
        // Clears only the default key; other keys need clearRecords.
        saveTradeRecords(emptyList())
    }

    /**
     * 默认 key 添加一条新的搜索记录
     */
    fun addRecord(record: StockBaseBean) {
        addRecord(defaultTraceKey, record)
    }

    /**
     * 清空指定 key 的股票搜索记录
     */
    fun clearRecords(key: String) {
        saveRecords(key, emptyList())
    }

    private fun saveTradeRecords(stocks: List<StockBaseBean>) {
        saveRecords(defaultTraceKey, stocks)
    }

    /**
     * 获取当前已搜索的股票
     * @return List<StockBaseBean>
     */
    fun getRecords(): List<StockBaseBean>? {
        return readRecords(defaultTraceKey)
    }

    /** 指定 key 读取搜索记录（过滤无效记录） */
    fun readRecords(key: String): List<StockBaseBean>? {
        val rawRecords = UserCache.getOrOpenUserCache()?.let {
            // A closed cache or a null decode both give an empty list, so this returns an empty
            // list rather than null.
            JsonUtils.decodeFromString<List<StockBaseBean>>(it.getString(key))
        }.orEmpty()

        // 过滤空数据
        return rawRecords.filter { !it.securityCode.isNullOrEmpty() }
    }

    /**
     * 指定 key 添加一条新的搜索记录，若已存在则移到首位，控制最大条数
     * @param key 指定的缓存 key
     * @param record 要添加的股票记录
     */
    fun addRecord(key: String, record: StockBaseBean) {
        val cache = UserCache.getOrOpenUserCache()
        val recordList =
            cache?.let { JsonUtils.decodeFromString<MutableList<StockBaseBean>>(it.getString(key)) }
                ?: mutableListOf()

        // 移除重复项
        val existingItem = recordList.find { it.securityCode == record.securityCode }
        // Only the first entry with the same code is removed, and unlike readRecords, entries with
        // a blank code are kept.
        existingItem?.let { recordList.remove(it) }

        // 添加到首位
        recordList.add(0, record)

        // 控制最大数量
        if (recordList.size > 20) {
            // Only the oldest entry is dropped: 20 stored plus one new gives 21, trimmed back to
            // 20.
            recordList.removeAt(recordList.lastIndex)
        }

        // 保存到缓存
        saveRecords(key, recordList)
    }
}
