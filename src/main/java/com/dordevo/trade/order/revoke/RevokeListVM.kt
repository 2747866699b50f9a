/*
 * Loads the cancel list for one exchange type into the order list state inherited from
 * OrderListVM. Futures exchange types go through loadFuturesEntrustList with a fixed status code.
 * Other types go through a queryCancelList request: its result is posted, its last prices are
 * updated in the background, and its size decides the last-page flag. loadData, onRefresh and
 * onLoadMore differ only in the load type they pass: 1, 3 and 2.
 */
package com.dordevo.trade.order.revoke

import android.app.Application

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.order.orderlist.vm.OrderListVM
import com.draledor.stock.ext.request

import api2.TradeApiFactory

class RevokeListVM(application: Application) : OrderListVM(application) {
    /**
     * Passed unchanged to every futures entrust request made by this view model.
     */
    private val cancelStatusType = "5"


    /**
     * Stores the load type first and also passes it to request. The disposable is registered under
     * the key "queryCancelList", and the query arguments stay 1 and 1 whatever the load type.
     */
    private fun requestCancelList(loadType: Int) {
        setLoadType(loadType)
        this.request(
            TradeApiFactory.financeApi().queryCancelList(exchangeType, 1, 1),
            onStart = {
                addSingleDisposable(it, "queryCancelList")
            },
            onResultCallback = {
                postOrderList(it)
            },
            loadType = loadType, doInBackground = {
                updateLastPrices(it)
            },
            lastDecide = {
                checkHasMoreCancelList(it)
            }
        )
    }

    /** Only the futures list pages (by startIndex); the cancel list comes whole. */
    fun canLoadMore(): Boolean = isFutures()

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
     * Fewer than 20 items marks the list as finished: 15 items sets the last page, while exactly
     * 20 leaves it open. The stored flag is then returned to request.
     */
    private fun checkHasMoreCancelList(it: List<EntrustOrderNewBean>): Boolean {
        setLastPage(it.size < 20)
        return isLastPage()
    }

}
