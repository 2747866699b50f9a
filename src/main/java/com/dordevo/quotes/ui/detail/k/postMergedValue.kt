package com.dordevo.quotes.ui.detail.k

import androidx.lifecycle.MediatorLiveData
import app.entrust.ExtraDataUtil
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import com.draledor.stock.ui.widget.kChart.entity.chartbean.MinsChartData
import java.util.TreeMap

internal fun postMergedValue(
    value: MinsChartData,
    tradeListMap: TreeMap<String, MutableList<TradeListBean>>,
    data: MediatorLiveData<MinsChartData>
) {
    // The trades are merged into value in place before posting; the 5 matches the interval used
    // for the trade query.
    ExtraDataUtil.getInstance().attachTradesToMinutes(value, tradeListMap, 5)
    data.postValue(value)
}
