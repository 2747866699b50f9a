/*
 * Loads futures account data through FuturesVM.loadFuturesAccount, passing 1 on initial load and 2
 * on refresh; load-more does nothing.
 */
package com.dordevo.trade.futures.vm

import android.app.Application

/**
 * 资金账户风险等级数据 ViewModel
 */
class FuturesRiskLevelVM(application: Application) : FuturesVM(application) {

    override fun loadData() {
        loadFuturesAccount(1)
    }

    override fun onLoadMore() {
    }

    override fun onRefresh() {
        loadFuturesAccount(2)
    }
}
