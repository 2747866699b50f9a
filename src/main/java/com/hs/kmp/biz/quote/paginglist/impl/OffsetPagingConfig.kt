/*
 * Tracks offset-based paging state and turns it into request parameter maps. buildNextParam asks
 * for pageSize items starting at offset. handleResponse then moves offset forward by the number of
 * items received and decides hasNextPage. resetPageParam clears both before building the first
 * request. buildRefreshParam rebuilds a window around the range reported by pageRangeProvider,
 * limited to data already loaded. restorePageState overwrites offset and hasNextPage directly.
 */
package com.hs.kmp.biz.quote.paginglist.impl

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingConfig

/**
 * 基于 offset 的分页配置
 */
class OffsetPagingConfig : PagingConfig {
    override var baseUrl: HSBaseUrl? = null
    override var url: String? = null
    var order: String? = null
    var orderBy: String? = null
    var extraParams: Map<String, Any>? = null

    /** 是否还有下一页 */
    override var hasNextPage: Boolean? = true

    /** 当前加载的数据总量（用于 offset） */
    private var offset: Int = 0

    /** 每页加载数量 */
    private var pageSize: Int = 20

    /** 数据范围 provider（由外部提供） */
    var pageRangeProvider: (() -> IntRange?)? = null
    /**
     * Exposes the item count so a caller can save it and later pass it back to restorePageState.
     */
    override val currentOffset: Int
        get() = offset

    override fun buildRefreshParam(): Map<String, Any>? {

        // 获取数据区间范围
        val pageRange = pageRangeProvider?.invoke()
        // With no provider, or a provider returning null, no refresh request is built.
        if (pageRange != null) {
            // 计算分页需要拉取的offSet查询数据区间
            val pageOffSet = ((pageRange.first / pageSize) - 1) * pageSize
            val offSet = if (pageOffSet > 0) pageOffSet else 0

            // 最多刷新三页数据，且不超过已加载的数据量
            val countLimit = 3 * pageSize
            // Limit is min(60, items loaded past offSet), so it never reaches beyond the loaded data,
            // and offset 0 asks for none.
            val loadedAfterOffSet = (offset - offSet).coerceAtLeast(0)
            // Example: offset 100 and offSet 20 leave 80 loaded items, so the limit is 60.
            val currrentLimit = if (countLimit > loadedAfterOffSet) loadedAfterOffSet else countLimit
            HSKLog.i("PagingService", "刷新数据区间: offSet：$offSet，pageSize：$currrentLimit")
            // The same count goes under both pageSize and limit. extraParams is added last, so its
            // keys override these.
            return LinkedHashMap<String, Any>().apply {
                put("offset", offSet)
                put("pageSize", currrentLimit)
                put("limit", currrentLimit)
                order?.let { put("order", it) }
                orderBy?.let { put("orderBy", it) }
                extraParams?.let { putAll(it) }
            }
        } else {
            HSKLog.i("PagingService", "没有区间刷新数据")
            return null
        }


    }

    override fun buildNextParam(): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("offset", offset)
            put("pageSize", pageSize)
            put("limit", pageSize)
            order?.let { put("order", it) }
            orderBy?.let { put("orderBy", it) }
            extraParams?.let { putAll(it) }
        }
    }

    override fun restorePageState(offset: Int, hasNextPage: Boolean?) {
        this.offset = offset
        this.hasNextPage = hasNextPage
        HSKLog.i("OffsetPagingConfig", "恢复分页状态: offset=$offset, hasNextPage=$hasNextPage")

    }

    override fun handleResponse(response: List<*>) {
        // A short or empty page marks the end of the list.
        hasNextPage = response.size >= pageSize
        offset += response.size
    }

    /**
     * Timer responses leave offset and hasNextPage unchanged.
     */
    override fun handleTimerResponse(response: List<*>) {
    }

    override fun resetPageParam(): Map<String, Any> {
        offset = 0
        hasNextPage = true
        return buildNextParam()
    }
}
