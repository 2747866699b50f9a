/*
 * Shows all-day per-price deal statistics for a US stock by swapping the request source of
 * DealStatisticalFragment. Both loads call the same endpoint and differ only in pageIndex. A tap
 * opens the tick-detail tab screen with PRETYPE set to 99.
 */
package com.dordevo.quotes.ui.detail.k.right

import android.os.Bundle
import app.api.market.ApiLocator
import com.dordevo.quotes.ui.detail.weave.WeavesDetailTabFragment
import com.draledor.common.domain.Rs
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.SimpleStatisticalBean

class AllDayUsDetailDealStatisticsFragment : DealStatisticalFragment() {

    override fun openWeavesDetail() {
        // With type 1 there is no detail screen. activity!! below means this must only run while
        // the fragment is attached.
        if (type == 1) return
        WeavesDetailTabFragment.start(
            stockCode,
            TextFormatUtils.parseIntOrZero(dataType),
            stockName,
            Bundle().apply {
                putInt("current_postion", 1)
                putInt("PRETYPE", 99)
            },
            activity!!
        )
    }

    override fun getDataObservable(): MainThreadObservable<Rs<List<SimpleStatisticalBean>>> {
        // A full reload always starts from offset 0.
        pageIndex = 0
        return ApiLocator.getFuturesApi().getAllDayTickerStatics(
            stockCode,
            dataType,
            pageIndex,
            pageSize,
        )
    }

    override fun getMoreObservable(): MainThreadObservable<Rs<List<SimpleStatisticalBean>>> {
        // pageIndex is an item offset, not a page number: with 40 rows loaded, the next request
        // starts at 40.
        pageIndex = adapter.dataSize
        return ApiLocator.getFuturesApi().getAllDayTickerStatics(
            stockCode,
            dataType,
            pageIndex,
            pageSize,
        )
    }

}
