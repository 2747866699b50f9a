/*
 * Exposes a paged IPO list whose flows and paging state come from an IPOPagingLogic created in
 * setStockType. Until setStockType is called, every exposed property is null and loadMoreData and
 * refreshData do nothing. Calling it again replaces the logic, so collectors must re-read the
 * flows.
 */
package com.dordevo.ipo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import com.hs.kmp.biz.quote.paginglist.logic.IPOListItemBean
import com.hs.kmp.biz.quote.paginglist.logic.IPOPagingLogic
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class UsIPOWaitingListVM(application: Application) : AndroidViewModel(application) {
    private var pagingLogic: IPOPagingLogic? = null

    /**
     * 数据列表流
     */
    val dataListFlow: StateFlow<List<IPOListItemBean>>?
        get() = pagingLogic?.dataListFlow

    /**
     * 空状态流
     */
    val emptyStateFlow: SharedFlow<PagingEmptyState>?
        get() = pagingLogic?.emptyStateFlow

    /**
     * 是否有更多数据
     */
    val hasMoreData: Boolean?
        get() = pagingLogic?.hasNextPage


    private var stockType: Int = 0


    fun setStockType(stockType: Int) {
        this.stockType = stockType
        // The first argument is a fixed string, and stockType is passed in its string form.
        pagingLogic = IPOPagingLogic("4", stockType.toString())
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData() {
        // The paging calls run on Dispatchers.IO, and their results arrive through the exposed
        // flows, not as a return value.
        viewModelScope.launch(Dispatchers.IO) {
            pagingLogic?.loadMoreData()
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            pagingLogic?.refreshData()
        }
    }
}
