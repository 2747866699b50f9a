/*
 * Base view model for paged lists that tracks the kind of the current load (first refresh, user
 * pull-to-refresh or load-more) and the paging cursor sent to the API. Callers set the kind
 * through applyLoadType or applyLoadTypeByRefresh before a request. Both refresh kinds reset the
 * cursor to firstPageParam, and the request is then built from getPageParam and isRefresh.
 */
package com.dordevo.trade.common.basefragment

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.trade.orderlist.OrderApi
import com.draledor.viewmodel.PullLoadVM

abstract class PullLoadPageVM(application: Application) : PullLoadVM(application) {
    companion object {
        const val REFRESH =1
        const val REFRESH_USER = 2//下拉刷新
        const val LOAD_MORE = 3
    }

    var orderApi = OrderApi(viewModelScope)

    private var loadType: Int = REFRESH

    //接口分页参数
    private var pageParam: String? = ""

    /**
     * Subclasses override this to supply the cursor for page one; the default matches the initial
     * pageParam.
     */
    protected open fun firstPageParam(): String = ""

    /**
     * Unlike applyLoadType, this leaves pageParam untouched even for the refresh kinds.
     */
    fun setLoadType(loadType: Int) {
        this.loadType = loadType
    }

    fun setPageParam(pageParam: String?) {
        this.pageParam = pageParam
    }

    /**
     * 首次加载、下拉刷新、重试或加载更多都走这个
     * @param refreshUser 用户下拉刷新(true)，首次刷新或重试触发刷新(null)，加载更多(false)
     */
    fun applyLoadTypeByRefresh(refreshUser: Boolean?) {
        // For example, true maps to REFRESH_USER (2) and resets the cursor, while false maps to
        // LOAD_MORE (3) and keeps the cursor from the previous page.
        val loadType = when (refreshUser) {
            null -> REFRESH
            true -> REFRESH_USER
            false -> LOAD_MORE
        }
        applyLoadType(loadType)
    }

    /**
     * @param loadType 加载类型，刷新时会重置分页参数
     */
    fun applyLoadType(loadType: Int) {
        if (loadType == REFRESH || loadType == REFRESH_USER) {
            pageParam = firstPageParam()
        }
        this.loadType = loadType
    }

    fun getLoadType(): Int {
        return loadType
    }

    fun getPageParam(): String? {
        return pageParam
    }

    fun isRefresh(): Boolean {
        return loadType == REFRESH || loadType == REFRESH_USER
    }

    fun isLoadingMore(): Boolean {
        return loadType == LOAD_MORE
    }
}
