/*
 * Fetches trade records for code between two dates, groups them by minute through ExtraDataUtil,
 * and posts the map to tradeListData. A null or empty reply posts nothing, so earlier data stays.
 */
package com.dordevo.quotes.ui.detail.k

import app.api2.ApiProvider
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import app.entrust.ExtraDataUtil
import java.util.Date

internal suspend fun DetailKChartVM.getMin5TradeData(
    code: String,
    dataType: Int,
    exchangeType: String,
    firstDate: Date,
    lastDate: Date
) {
    // Both bounds are sent as day strings, so the time of day in each Date is dropped.
    val start = firstDate.formatDate("yyyyMMdd")
    val end = lastDate.formatDate("yyyyMMdd")
    val response = ApiProvider.getHomeApi().fetchTradeListVersioned(
        code, name, 2, exchangeType, start, end, 5
    )
    val list: List<TradeListBean>? = response.convertOf()
    //去空
    if (list.isNullOrEmpty()) {
        return
    }
    val map = ExtraDataUtil.getInstance().groupTradesByMinute(code, dataType, list)
    tradeListData.postValue(map)
}
