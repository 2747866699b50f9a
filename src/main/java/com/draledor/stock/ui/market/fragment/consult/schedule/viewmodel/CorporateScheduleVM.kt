/*
 * Loads a stock's company calendar events from the market API, adds each event's price and change
 * rate from daily K-line data, and publishes the list through corporateScheduleBean. Both load
 * methods fetch a page on the IO dispatcher and pass it to applyEvents. applyEvents builds a date
 * query from a non-empty page and calls loadHqData; a null or empty page is posted directly.
 * initParams should run before loading, because all three requests read code and dataType. The
 * events field holds the last non-empty page, which loadHqData changes in place before posting.
 */
package com.draledor.stock.ui.market.fragment.consult.schedule.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.common.utils.replace
import com.dordevo.quotes.ui.detail.center.bean.ScheduleBean
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.kChart.entity.basebean.KlineBean
import com.draledor.viewmodel.BaseVM
import app.api.market.ApiLocator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CorporateScheduleVM(application: Application) : BaseVM(application) {
    val corporateScheduleBean = MutableLiveData<List<ScheduleBean>?>()

    var dataType  = 0
        private set

     /**
      * Replaced by applyEvents before each K-line request; loadHqData copies it into a local
      * first, so a later page does not change a request already running.
      */
     var events : List<ScheduleBean>? = null
        private set
    var code = ""

    fun loadStockEventList(parentEventCode: String, pageNo: Int, pageSize: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Sends the current code and dataType, so a call before initParams sends an empty code
            // and type 0.
            val responseEvent = ApiLocator.getMarketDataApi().getEventList(
                code,
                TextFormatUtils.toStringOrEmpty(dataType),
                parentEventCode,
                pageNo,
                pageSize
            )
            val bean = convertOf(responseEvent) as List<ScheduleBean>?
            applyEvents(bean)
        }
    }

    fun loadStockEventRemindList(parentEventCode: String, pageNo: Int, pageSize: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val responseEvent = ApiLocator.getMarketDataApi().getRemindList(
                code,
                TextFormatUtils.toStringOrEmpty(dataType),
                parentEventCode,
                pageNo,
                pageSize
            )
            val bean = convertOf(responseEvent) as List<ScheduleBean>?
            applyEvents(bean)
        }
    }

    private fun loadHqData(queryTime: String) {
        val events = this.events
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiLocator.getFuturesApi()
                .getBatchKlineByDate(code, TextFormatUtils.toStringOrEmpty(dataType), "2", "1", queryTime)
            val klineBean: KlineBean? = convertOf(result) as KlineBean?
            if (klineBean == null || events == null) {
                corporateScheduleBean.postValue(events)
                return@launch
            }
            val eventList = events
            if (eventList == null) {
                corporateScheduleBean.postValue(events)
                return@launch
            }
            val dataArr = klineBean.tradeData
            if (dataArr == null || dataArr.isEmpty()) {
                corporateScheduleBean.postValue(events)
                return@launch
            }
            val tradeLen = dataArr.size
            for ((i, bean) in eventList.withIndex()) {
                val scheduleDate = bean.simpleDate
                // Tries the K-line row at the event's own index first, clamped to the last row.
                // For example, with 5 events and 3 rows, event 4 checks row 2.
                val tagPos = if (i >= tradeLen) tradeLen - 1 else i
                var tradeItem = dataArr[tagPos]
                var tradeDate = if (tradeItem.isNotEmpty()) tradeItem[0] else ""
                // Keeps only the first 10 characters of the row date so it can be compared with
                // simpleDate.
                if (tradeDate.length >= 10) {
                    tradeDate = tradeDate.substring(0, 10)
                }
                // 同位置日期不对应时，在全部K线数据中查找该日期
                if (!TextUtils.equals(scheduleDate, tradeDate)) {
                    // If no row matches, the loop ends on the last row, the check below fails, and
                    // the event keeps its old values.
                    for (tte in dataArr.indices) {
                        tradeItem = dataArr[tte]
                        tradeDate = if (tradeItem.isNotEmpty()) tradeItem[0] else ""
                        if (tradeDate.length >= 10) {
                            tradeDate = tradeDate.substring(0, 10)
                        }
                        if (TextUtils.equals(scheduleDate, tradeDate)) {
                            break
                        }
                    }
                }

                // 找到对应日期的K线时才填充价格和涨跌幅
                if (TextUtils.equals(scheduleDate, tradeDate)) {
                    // Column 2 is read as the price and column 6 as the previous close, so a
                    // matched row must have at least 7 entries.
                    bean.lastPrice = tradeItem[2]
                    val lastPrice = TextFormatUtils.parseDoubleOrZero(tradeItem[2])
                    val lastClosePrice = TextFormatUtils.parseDoubleOrZero(tradeItem[6])
                    // A previous close of zero gives an empty rate instead of dividing by zero.
                    // For example, 11.0 over 10.0 gives (11.0 - 10.0) / 10.0 = 0.1 for
                    // formatSignedPercent.
                    if (lastClosePrice == 0.0) {
                        bean.highLowRate = ""
                    } else {
                        bean.highLowRate = TextFormatUtils.formatSignedPercent((lastPrice - lastClosePrice) / lastClosePrice)
                    }
                }
            }
            corporateScheduleBean.postValue(events)
        }
    }

    /**
     * A null code becomes "" and a null dataType becomes 0.
     */
    fun initParams(code : String?, dataType  :Int?) {
        this.code = code ?: ""
        this.dataType  = dataType ?: 0
    }

    private fun applyEvents(bean: List<ScheduleBean>?) {
        if (bean != null && bean.isNotEmpty()) {
            val sbStr = StringBuilder()
            for ((i, scheduleBean) in bean.withIndex()) {
                val eventDate = scheduleBean.displayDate ?: ""
                if (i != 0) {
                    sbStr.append("|")
                }
                // Each entry is at most the first 10 characters of displayDate with "-" removed,
                // joined by "|". Two events give "first|second".
                val item: String = eventDate.substring(0, eventDate.length.coerceAtMost(10))
                sbStr.append(item.replace("-", "") ?: "")
            }
            val queryTime = sbStr.toString()

            // Must be set before loadHqData, which reads events when it is called.
            events =  bean
            loadHqData(queryTime)
        } else {
            // A null or empty page is posted unchanged, and no K-line request is made.
            corporateScheduleBean.postValue(bean)
        }
    }
}
