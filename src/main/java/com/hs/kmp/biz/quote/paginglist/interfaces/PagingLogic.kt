package com.hs.kmp.biz.quote.paginglist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.baselib.net.url.HSBaseUrl
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 分页加载逻辑(负责分页加载逻辑)
 */
interface PagingLogic<T> {


    /**
     * 刷新数据
     */
    suspend fun refreshData()

    // 加载下一页的方法
    suspend fun loadMoreData()


    /**
     * 分页请求处理
     */
    val requestHandler: suspend (HSBaseUrl, String, Map<String, Any>?) -> Result<List<T>, HsNetworkException>


    /**
     * 数据列表flow
     */
    val dataListFlow: StateFlow<List<T>>

    /**
     * 空状态 流
     */
    val emptyStateFlow: SharedFlow<PagingEmptyState>

}
