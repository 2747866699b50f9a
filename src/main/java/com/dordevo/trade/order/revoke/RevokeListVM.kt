package com.dordevo.trade.order.revoke

import android.app.Application

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.orderlist.vm.OrderListVM
import com.draledor.stock.ext.requestVmDefaults

import api2.TradeApiFactory
import api2.queryCancelListDefaults

/**
 * Futures accounts read the futures entrust list filtered to status "5". Other accounts use the
 * cancel-list API.
 */
class RevokeListVM(application: Application) : OrderListVM(application) {
    private val cancelStatusType = "5"


    private fun requestCancelList(loadType: Int) {
        setLoadType(loadType)
        this.requestVmDefaults(
            request = TradeApiFactory.financeApi().queryCancelListDefaults(exchangeType),
            addRxDisposable = {
                addSingleDisposable(it, "queryCancelList")
            },
            whenSuccess = {
                postOrderList(it)
            },
            loadType = loadType, onSuccess = {
                updateLastPrices(it)
            },
            onFinallyAllways = {
                checkHasMoreCancelList(it)
            }
        )
    }

    /**
     * Both paths share the load codes: 1 for the first load, 3 for refresh and 2 for load-more.
     */
    override fun loadData() {
        if (isFutures()) {
            loadFuturesEntrustList(1, cancelStatusType)
        } else {
            requestCancelList(1)
        }
    }

    override fun onRefresh() {
        if (isFutures()) {
            loadFuturesEntrustList(3, cancelStatusType)
        } else {
            requestCancelList(3)
        }
    }

    override fun onLoadMore() {
        if (isFutures()) {
            loadFuturesEntrustList(2, cancelStatusType)
        } else {
            requestCancelList(2)
        }
    }

    /**
     * A page of fewer than 20 rows marks the last page. A full page of exactly 20 leaves lastPage
     * false, so one more fetch is needed to stop.
     */
    private fun checkHasMoreCancelList(it: List<EntrustOrderNewBean>): Boolean {
        lastPage = it.size < 20
        return lastPage
    }

}
