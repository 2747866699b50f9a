/*
 * Wraps a RelatedEtfPagingLogic for the ETF list screen, exposing its data and empty-state flows
 * and forwarding paging and sort requests to it. init must run first: until then every getter
 * returns null, hasMoreData returns false, and load, refresh and sort calls do nothing. The paging
 * logic is bound to viewModelScope, so its work ends when the ViewModel is cleared.
 */
package com.dordevo.etf.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.biz.relatedetf.RelatedEtfBean
import com.hs.kmp.biz.quote.biz.relatedetf.RelatedEtfPagingLogic
import com.hs.kmp.biz.quote.paginglist.interfaces.PagingEmptyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ETF列表页面ViewModel
 * 负责数据获取和管理
 *
 */
class StockEtfsListVM(application: Application) : AndroidViewModel(application) {

    private var pagingLogic: RelatedEtfPagingLogic? = null

    /** 初始化分页逻辑 */
    fun init(securityCode: String?, dataType: String, marketType: String) {
        // A null securityCode is turned into an empty string; calling init again replaces the
        // logic, and flows fetched earlier keep pointing at the old instance.
        pagingLogic = RelatedEtfPagingLogic(securityCode?:"", dataType, marketType, viewModelScope)
    }

    /** 获取数据列表Flow */
    fun getDataList(): StateFlow<List<RelatedEtfBean>>? {
        return pagingLogic?.dataListFlow
    }

    /** 获取空状态Flow */
    fun getEmptyState(): SharedFlow<PagingEmptyState>? {
        return pagingLogic?.emptyStateFlow
    }

    /** 获取分页逻辑实例 */
    fun getPagingLogic(): RelatedEtfPagingLogic? {
        return pagingLogic
    }

    /** 检查是否有更多数据 */
    fun hasMoreData(): Boolean {
        return pagingLogic?.isHasNextPage() ?: false
    }

    /** 加载更多数据 */
    fun loadMoreData() {
        // Loading runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
           getPagingLogic()?.loadMoreData()
        }
    }

    /** 刷新数据 */
    fun refreshData() {
        viewModelScope.launch(Dispatchers.IO) {
            getPagingLogic()?.refreshData()
        }
    }

    /** 更新排序 */
    fun updateOrder(order: String?, orderBy: String?) {
        // Missing values fall back to DESC order on highAndLowLimited, the same key the scroll
        // item builder returns as its order key.
        pagingLogic?.updateOrder(order ?: "DESC", orderBy ?: "highAndLowLimited")
    }
}
