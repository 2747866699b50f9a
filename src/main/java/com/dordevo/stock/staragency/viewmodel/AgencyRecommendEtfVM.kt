/*
 * Fetches ETF recommendations for one investor, turns each entry's kline list into a chart
 * dataset, and posts the converted response through recommendEtf. A null conversion is posted as
 * it is, so observers see the null too.
 */
package com.dordevo.stock.staragency.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevo.stock.staragency.api.API
import com.dordevo.stock.staragency.bean.KlineData
import com.dordevo.stock.staragency.bean.RecommendEtf
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2
import kotlinx.coroutines.launch

class AgencyRecommendEtfVM : ViewModel() {
    // 明星机构ETF推荐
    val recommendEtf = MutableLiveData<RecommendEtf?>()

    /**
     * 查询推荐ETF。
     */
    fun queryRecommendEtf(investorID: String?, limit: Int) {
        viewModelScope.launch {
            val response =
                    API.finToolsApi().queryAgencyRecommendEtf(investorID, limit)

            val etf = convertOf(response)
            etf?.etfRecommendList?.forEach { bean ->
                bean.kline = buildKlineChart(bean.klineList)
            }
            recommendEtf.postValue(etf)
        }
    }

    /**
     * 构建K线数据。
     */
    private fun buildKlineChart(lineDataList: List<KlineData>?): CandleDataSet2<ChartEntry>? {
        // Each KlineData gives only its upDown value, as the entry's y string; a null or empty
        // list gives no chart.
        if (!lineDataList.isNullOrEmpty()) {
            val list = ArrayList<ChartEntry>()
            for (lineData in lineDataList) {
                val chartEntry = ChartEntry()
                chartEntry.y = lineData.upDown.toString()
                list.add(chartEntry)
            }
            val dataSet = CandleDataSet2(list, "")
            // visibleCount equals the number of entries, so ten kline items give 10 and the whole
            // series is shown.
            dataSet.visibleCount = list.size
            dataSet.setMinPadding(1f)
            dataSet.setMaxPadding(1f)
            dataSet.isAutoScale = false
            // Unlike the agency list chart, mode is not set here and shadow drawing is on.
            dataSet.setDrawShadow(true)
            return dataSet
        }
        return null
    }
}
