package com.dordevo.quotes.ui.detail.weave

import app.api.market.ApiLocator
import com.draledor.common.domain.Rs
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.StatisticalBean
import com.draledor.stock.ui.market.weavesdetail.DealStatisticsFragment

class AllDayUsDealStatisticsFragment : DealStatisticsFragment() {
    override fun getDataObservable(): MainThreadObservable<Rs<StatisticalBean>> {
        val sort = if (descending) "DESC" else "ASC"
        // The first page uses the offset as it stands. Only getMoreObservable moves it
        // forward.
        return ApiLocator.getFuturesApi().getAllDayTickerStaticsDesc(stockCode, stockType, offset, pageSize, sortField, sort)
    }

    override fun getMoreObservable(): MainThreadObservable<Rs<StatisticalBean>> {
        // The next page starts after the rows already loaded, so rows already shown are not
        // requested again.
        offset = adapter.dataSize
        val sort = if (descending) "DESC" else "ASC"
        return ApiLocator.getFuturesApi().getAllDayTickerStaticsDesc(stockCode, stockType, offset, pageSize, sortField, sort)
    }
}
