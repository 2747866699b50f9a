/*
 * Pages by page number. buildNextParam sends pageNo and pageSize, and each handleResponse moves
 * pageNo forward by one, so responses must arrive in request order. resetPageParam returns to page
 * 1. Refresh is unsupported, because buildRefreshParam always returns null. currentOffset reports
 * the page number rather than an item count.
 */
package com.hs.kmp.biz.quote.paginglist.impl

import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingConfig

/**
 * 基于 pageNo 的分页配置
 */
class PageNoPagingConfig : PagingConfig {
    override var baseUrl: HSBaseUrl? = null
    override var url: String? = null
    var order: String? = null
        private set
    var orderBy: String? = null
        private set
    var extraParams: Map<String, Any>? = null

    /** 是否还有下一页 */
    override var hasNextPage: Boolean? = true

    /** 当前页码 */
    private var pageNo: Int = 1

    /** 每页加载数量 */
    var pageSize: Int = 20

    override val currentOffset: Int
        get() = pageNo

    override fun buildRefreshParam(): Map<String, Any>? {
        return null
    }

    override fun buildNextParam(): Map<String, Any> {
        return LinkedHashMap<String, Any>().apply {
            put("pageNo", pageNo)
            put("pageSize", pageSize)
            order?.let { put("order", it) }
            orderBy?.let { put("orderBy", it) }
            extraParams?.let { putAll(it) }
        }
    }

    override fun restorePageState(offset: Int, hasNextPage: Boolean?) {
        // The offset argument is treated as a page number, matching what currentOffset returns.
        this.pageNo = offset
        this.hasNextPage = hasNextPage
    }

    override fun handleResponse(response: List<*>) {
        hasNextPage = response.size >= pageSize
        // pageNo advances even when the response is empty or short.
        pageNo++
    }

    override fun handleTimerResponse(response: List<*>) {
    }

    override fun resetPageParam(): Map<String, Any> {
        pageNo = 1
        hasNextPage = true
        return buildNextParam()
    }
}
