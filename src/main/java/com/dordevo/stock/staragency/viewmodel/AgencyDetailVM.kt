/*
 * Backs an agency detail screen: each query launches a coroutine in viewModelScope, calls the
 * remote API, unwraps the reply with convertOf and posts it to a LiveData field. The overview
 * query converts its three K-line lists into chart data sets on the bean before posting, then
 * loads the related content from the bean's topic and CMS ids. Markets and content are skipped
 * while their field already holds a value, while hold changes are fetched again on every call.
 */
package com.dordevo.stock.staragency.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chart.dataset.CandleDataSet2
import com.dordevo.stock.staragency.api.API
import com.dordevo.stock.staragency.bean.AgencyDetailCMS
import com.dordevo.stock.staragency.bean.HoldChange
import com.dordevo.stock.staragency.bean.KlineData
import com.dordevo.stock.staragency.bean.StarAgencyDetailBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import format.PrecisionFormatter
import kotlinx.coroutines.launch

class AgencyDetailVM : ViewModel() {

    companion object

    val agencyDetailBean = MutableLiveData<StarAgencyDetailBean?>()
    val holdChange = MutableLiveData<List<HoldChange?>?>()
    val agencyDetailCMS = MutableLiveData<AgencyDetailCMS?>()


    /**
     * 将K线数据转换为图表数据集，无数据时返回 null
     */
    private fun toKlineChart(lineDataList:List<KlineData>?, type:Int): CandleDataSet2<ChartEntry>? {
        if (!lineDataList.isNullOrEmpty()){
            val list = kotlin.collections.ArrayList<ChartEntry>()
            for (data in lineDataList) {
                val entry = ChartEntry()
                // Each point plots the entry's upDown value as a string against its trade date.
                entry.y = data.upDown.toString()
                entry.x = data.tradeDate
                // Tags every point with the index passed in: the overview passes 0, 1 and 2 for
                // the HK, US and SPX lists.
                entry.data = type
                list.add(entry)
            }
            return CandleDataSet2<ChartEntry>(list, "").apply {
                // Shows at most 22 points at once, so 10 entries show 10 and 30 entries show 22.
                this.visibleCount = if(list.size <=22) list.size else 22
                this.mode = CandleDataSet2.InOut.IN
                this.valueFormatter = PrecisionFormatter(2)
                setMinPadding(1f)
                setMaxPadding(1f)
                setAutoScale(true)
                setDrawShadow(false)
            }
        }
        return null
    }

    /**
     * 加载图文
     */
    private suspend fun loadContentDetail(topicId: String?, cmsId: String?) {
        // Content that has already been posted is not requested again, so repeated overview
        // queries reuse it.
        if (agencyDetailCMS.value != null) return
        val detailCMS = API.singleSocialApi().queryContentDetail(topicId,cmsId).convertOf()
        agencyDetailCMS.postValue(detailCMS)
    }

    /**
     * 查询星级代理持股变化
     */
    fun queryAgencyAction(investorID: String?) {
       viewModelScope.launch {
          val changes =  API.finToolsApi().queryAgencyAction(investorID).convertOf()
           holdChange.postValue(changes)
       }
    }

    val markets = MutableLiveData<MarketsBean?>()

    /**
     * 查询可交易市场
     */
    fun queryMarkets(investorID: String?) {
        if (markets.value != null) return
        viewModelScope.launch {
            val markets = API.finToolsApi().queryMarkets(investorID).convertOf()
            this@AgencyDetailVM.markets.postValue(markets)
        }
    }


    /**
     * 查询星级代理概览，并加载其图文
     */
    fun queryStarAgencyOverView(investorID: String?) {
        viewModelScope.launch {
            val bean = API.finToolsApi().queryStarAgencyOverview(investorID).convertOf()
            // The chart sets are written onto the bean before posting, so observers receive them
            // together with the rest of the overview.
            bean?.apply {
               this.hkKline =  toKlineChart(this.hkKlineDataList,0)
               this.usKline =  toKlineChart(this.usKlineDataList,1)
               this.spxKline =  toKlineChart(this.spxKlineDataList,2)
            }

            agencyDetailBean.postValue(bean)
            if (bean != null) {
                loadContentDetail(bean.topicId,bean.cmsId)
            }
        }
    }
}
