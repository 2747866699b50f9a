/*
 * Supplies the trade list for the all-day session: the first request fetches pageSize trades from
 * the futures API, and each later page continues from lastTradeTime and lastTradeNumber.
 */
package com.dordevo.quotes.ui.detail.weave

import app.api.market.ApiLocator
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.hq.EveryTradeBeanUS

class AllDayUsWeaveDetailFragment : UsWeaveDetailFragment() {
    override fun getDataObservable(): MainThreadObservable<EveryTradeBeanUS> {
        return ApiLocator.getFuturesApi().getAllDayUsTradeDataNew(stockCode, stockType, pageSize)
    }

    override fun getMoreObservable(): MainThreadObservable<EveryTradeBeanUS> {
        return ApiLocator.getFuturesApi().getAllDayUsTradeData(stockCode, stockType, pageSize, lastTradeTime, lastTradeNumber)
    }
}
