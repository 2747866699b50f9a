package com.hs.kmp.biz.quote.paginglist.interfaces

import com.github.kittinunf.result.Result
import com.hs.kmp.datacenter.HsNetworkException
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 分页服务接口
 */
interface PagingService<T> {


    /**
     * 加载下一页数据
     * @return 加载结果
     */
    suspend fun loadMoreData(): Result<List<T>, HsNetworkException>?

    /**
     * 刷新数据
     * @return 刷新结果
     */
    suspend fun refreshData(): Result<List<T>, HsNetworkException>?

    /**
     * 定时刷新
     * @return 刷新结果
     */
    suspend fun timeRefreshData(): Result<List<T>, HsNetworkException>?

    /**
     * 分页数据流
     * @return 分页数据流
     */
    val dataListFlow: StateFlow<List<T>>

    /**
     * 空状态流
     */
    val emptyStateFlow: SharedFlow<PagingEmptyState>

    /**
     * 是否还有数据可加载
     * true表示还有更多数据，false表示已经是最后一页
     */
    val hasNextPageFlow: StateFlow<Boolean>
}
