/*
 * Extends KChartVM to load event lists for the date range covered by the loaded k-line candles.
 * After the first k-line load, the stored events are replaced. After each further load, newly
 * fetched events are appended. Requests run on Dispatchers.IO, so results are published with
 * postValue. The shared eventList is only touched while holding the view model's monitor.
 */
package com.dordevo.kchart.biz.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.kmp.biz.quote.biz.kchart.additional.bean.EventListBean
import com.dordevo.kchart.biz.additional.InformationMineKmpUtil
import com.draledor.stock.ui.widget.kChart.entity.chartbean.IndexCandleEntity
import com.draledor.stock.ui.widget.kChart.ext.kLine2yyyyMMdd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class AdditionalKChartVM(application: Application) : KChartVM(application) {

    var eventListData = MutableLiveData<List<EventListBean>>()
    /**
     * Accumulates events across loads; it is only read or mutated inside synchronized(this).
     */
    private var eventList: MutableList<EventListBean> = ArrayList()

    override fun onMoreKlineRequested(
        tag: Int,
        dataType: Int,
        code: String?,
        name: String?,
        type: Int,
        fqType: Int,
        klineEntity: IndexCandleEntity?,
        limit: Int
    ) {
        super.onMoreKlineRequested(
            tag, dataType, code, name, type, fqType, klineEntity, limit
        )
        // The request is made only if, after super returns, moreKlineEntity holds a non-null
        // candle list.
        moreKlineEntity.value?.allKlineTradeEntities?.let {
            viewModelScope.launch(Dispatchers.IO) {
                // The range runs from the first to the last candle's name. On an empty list, both
                // ends come from null names.
                val startTime = it.firstOrNull()?.name.kLine2yyyyMMdd()
                val endTime = it.lastOrNull()?.name.kLine2yyyyMMdd()

                // A null or empty result leaves eventList unchanged and posts nothing.
                InformationMineKmpUtil.request(
                    securityCode = code,
                    dataType = dataType.toString(),
                    startTime = startTime,
                    endTime = endTime
                )?.takeIf { data -> data.isNotEmpty() }?.let { data ->
                    val snapshot = synchronized(this@AdditionalKChartVM) {
                        eventList.addAll(data)
                        ArrayList(eventList)
                    }
                    eventListData.postValue(snapshot)
                }
            }
        }
    }

    override fun getFirstKlineExtraAfterResponse(
        tag: Int,
        dataType: Int,
        code: String,
        type: Int,
        fqType: Int,
        limit: Int
    ) {
        super.getFirstKlineExtraAfterResponse(tag, dataType, code, type, fqType, limit)
        firstKlineEntity.value?.allKlineTradeEntities?.let {
            viewModelScope.launch(Dispatchers.IO) {
                val startTime = it.firstOrNull()?.name.kLine2yyyyMMdd()
                val endTime = it.lastOrNull()?.name.kLine2yyyyMMdd()
                // Unlike the load-more path, a non-null but empty result still clears the events
                // and posts an empty list.
                InformationMineKmpUtil.request(
                    securityCode = code,
                    dataType = dataType.toString(),
                    startTime = startTime,
                    endTime = endTime
                )?.let { data ->
                    synchronized(this@AdditionalKChartVM) {
                        // Clearing before adding drops events from any earlier load, for example
                        // those fetched for a previous code.
                        eventList.clear()
                        eventList.addAll(data)
                    }
                    // Posts the fetched list itself rather than a copy of eventList.
                    eventListData.postValue(data)
                }
            }
        }
    }
}
