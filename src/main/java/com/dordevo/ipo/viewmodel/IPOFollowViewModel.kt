/*
 * Fetches the user's followed IPO stocks and the latest IPO trend events from the finance API and
 * exposes each list in its own LiveData. The two queries are independent: each writes only its own
 * LiveData and never touches the other. On failure the base ResultObserver handling runs first,
 * then the list is set to null, so observers see null rather than an empty list. Values are set
 * with setValue, which LiveData allows only on the main thread.
 */
package com.dordevo.ipo.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.ipo.ApiProvider

import callback.ResultObserver

import com.dordevo.ipo.bean.IpoFollowStockBean
import com.dordevo.ipo.bean.IpoFollowStockEventBean

class IPOFollowViewModel : ViewModel() {

    /*当前页数*/
    private val pageNum = 1

    /*分页大小*/
    private val pageSize = 4

    /*关注的新股数据*/
    val ipoFollowStockList = MutableLiveData<List<IpoFollowStockBean.Care>>()

    /*最新动态数据*/
    val ipoFollowStockEvents = MutableLiveData<List<IpoFollowStockEventBean.IpoTrend>>()

    /**
     * 获取最新动态
     */
    fun queryStockEvents() {
        ApiProvider.getFinanceApi().ipoQueryStockEvents().subscribe(object : ResultObserver<IpoFollowStockEventBean>() {

            override fun onResult(data: IpoFollowStockEventBean) {
                ipoFollowStockEvents.value = data.ipoTrends
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                ipoFollowStockEvents.value = null
            }
        })
    }

    /**
     * 获取关注的新股数据
     */
    fun queryCareList() {
        // Both paging values are vals, so every call asks for page 1 with a page size of 4; later
        // pages are never requested.
        ApiProvider.getFinanceApi().ipoQueryCareList(pageNum, pageSize).subscribe(object : ResultObserver<IpoFollowStockBean>() {

            override fun onResult(data: IpoFollowStockBean) {
                ipoFollowStockList.value = data.careList
            }

            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                ipoFollowStockList.value = null
            }
        })
    }
}
