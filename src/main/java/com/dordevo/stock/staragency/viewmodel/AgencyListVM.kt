/*
 * Loads the star agency list, builds a mini chart for each bean, then fills the beans with CMS
 * content fetched in one batch by their cmsId, and publishes the result through agencyList. Both
 * requests run one after the other in a single coroutine, so the CMS call starts only after the
 * list is converted and its ids are collected. Observers get the list once, after CMS content is
 * added or when there are no ids.
 */
package com.dordevo.stock.staragency.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dordevo.stock.staragency.api.API
import com.dordevo.stock.staragency.bean.KlineData
import com.dordevo.stock.staragency.bean.StarAgencyBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import app.chart.dataset.CandleDataSet2
import kotlinx.coroutines.launch

class AgencyListVM : ViewModel() {
    // 明星机构
    val agencyList = MutableLiveData<List<StarAgencyBean>?>()

    /**
     * 查询明星机构列表。
     */
    fun queryStarAgencyList() {
        // Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val responseStarAgencyList = API.finToolsApi()
                    .queryStarAgencyList()
            val starAgencyList = convertOf(responseStarAgencyList)
            // Beans with cmsId 0 are skipped, so ids 12, 0, 34 give "12,34" with no leading or
            // doubled comma.
            val ids = StringBuilder()
            starAgencyList?.forEach { bean ->
                bean.hkKline = buildKlineChart(bean.hkKlineDataList)
                bean.usKline = buildKlineChart(bean.usKlineDataList)
                if (bean.cmsId != 0L) {
                    if (ids.isNotEmpty()) {
                        ids.append(",")
                    }
                    ids.append(bean.cmsId)
                }
            }
            // A null or empty result does not replace a list that is already shown; it is posted
            // only when nothing was loaded before.
            if (starAgencyList.isNullOrEmpty() && agencyList.value != null) return@launch
            // 传入明星机构ID去CMS批量查询
            val idsString = ids.toString()
            // With no ids there is nothing to look up, so the list is posted without CMS data.
            if (idsString.isBlank()) {
                agencyList.postValue(starAgencyList)
                return@launch
            }
            val responseAgencyCMS = API.newsQuotesCommApi()
                    .queryByBatchId(idsString)
            val agencyCMS = convertOf(responseAgencyCMS)
            // 机构信息设置给对应的bean。
            agencyCMS?.cmsContents?.forEach { cms ->
                starAgencyList?.forEach { bean ->
                    if (bean.cmsId == cms.contentId) {
                        bean.cmsBean = cms
                    }
                }
            }
            agencyList.postValue(starAgencyList)
        }
    }

    /**
     * 构建K线数据。
     */
    private fun buildKlineChart(lineDataList: List<KlineData>?): CandleDataSet2<ChartEntry>? {
        if (!lineDataList.isNullOrEmpty()) {
            val list = ArrayList<ChartEntry>()
            for (lineData in lineDataList) {
                val chartEntry = ChartEntry()
                chartEntry.y = lineData.upDown.toString()
                list.add(chartEntry)
            }
            val dataSet = CandleDataSet2(list, "")
            dataSet.visibleCount = list.size
            dataSet.mode = CandleDataSet2.InOut.IN
            dataSet.setMinPadding(1f)
            dataSet.setMaxPadding(1f)
            dataSet.isAutoScale = false
            dataSet.setDrawShadow(false)
            return dataSet
        }
        return null
    }
}
