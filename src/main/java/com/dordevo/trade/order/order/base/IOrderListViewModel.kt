/*
 * Contract for an order-list view model over row type T. It exposes finished and unfinished order
 * lists, their displayed subsets and their expand flags as MutableLiveData, plus status counts and
 * the current filter status, which filterFinishedOrders changes.
 */
package com.dordevo.trade.order.order.base

import androidx.lifecycle.MutableLiveData
import com.hs.kmp.trade.order.bean.OrderStatusCountBean
import com.hs.kmp.trade.order.bean.StatusCountBean

interface IOrderListViewModel<T> {
    fun filterFinishedOrders(status: String)

    fun getFinishedCount(): Int
    val currentFilterStatus: String
    val exchangeType: String
    val businessType: String
    val filterCounts: List<StatusCountBean>

    val orderStatusCountLD: MutableLiveData<OrderStatusCountBean>
    val finishedListLD: MutableLiveData<List<T>>
    val unfinishedListLD: MutableLiveData<List<T>>
    val displayFinishedListLD: MutableLiveData<List<T>>

    val displayUnfinishedListLD: MutableLiveData<List<T>>

    val isFinishedExpanded: MutableLiveData<Boolean>

    val isUnfinishedExpanded: MutableLiveData<Boolean>

}
