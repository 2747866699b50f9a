/*
 * Loads two sets of option statistics for a code on a background dispatcher and publishes them
 * through LiveData for observers. The ten-day query turns each day into a line-chart entry holding
 * the close price and a bar-chart entry holding the signed net amount, both sharing one view-data
 * object. It then posts both entry lists together with the total and the latest trade date.
 */
package com.draledor.stock.ui.market.optionchain

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.bean.market.StatisticsChanges
import com.draledor.stock.bean.market.StatisticsViewData
import com.draledor.stock.bean.quotation.TenDaysChanged
import com.draledor.stock.bean.quotation.TransferTenDaysChanged
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.widget.chart.entity.BarEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChangeStatisticVM : ViewModel() {

    var staticsChange = MutableLiveData<StatisticsChanges>()

    fun queryStatisticsChanges(code: String?) {
        // The work runs on Dispatchers.Default, so results go out through postValue, which
        // delivers them on the main thread.
        viewModelScope.launch(Dispatchers.Default) {
            val observable = ApiLocator.getFuturesApi().getStatisticsChanges(code)
            staticsChange.postValue(observable.convertOf())
        }
    }


    val tenDaysChanged = MutableLiveData<TransferTenDaysChanged>()

    fun queryTenDaysStatisticsChanges(code: String?) {
        viewModelScope.launch(Dispatchers.Default) {
            val observable = ApiLocator.getFuturesApi().getTenDaysStatisticsChanges(code)
            val changed: TenDaysChanged? = observable.convertOf()
            val lineEntries = arrayListOf<BarEntry>()
            val barEntries = arrayListOf<BarEntry>()
            var latestDate: String? = null
            // A null or empty response still posts a result: empty lists and a null date, with a
            // null total when the response itself is null.
            if (changed != null && changed.list.isNotEmpty()) {
                changed.list.forEach {
                    val optionChangeDay = it.optionChangeDay
                    // Net amount type "2" adds a minus sign, so a netAmount of 1500 becomes
                    // "-1500"; any other type leaves "1500".
                    val change: String = if ("2".equals(optionChangeDay.netAmountType)) "-" else ""

                    val viewData = StatisticsViewData(
                        false,
                        optionChangeDay.closePrice.toString(),
                        change + optionChangeDay.netAmount
                    )

                    val entry = BarEntry().apply {
                        x = it.tradeDate
                        y = optionChangeDay.closePrice.toString()
                        data = viewData
                    }
                    lineEntries.add(entry)

                    // Uses the same x as the line entry, and sets both y and z to the signed
                    // amount.
                    val barEntry = BarEntry().apply {
                        x = it.tradeDate
                        y = change + optionChangeDay.netAmount
                        z = change + optionChangeDay.netAmount
                        data = viewData
                    }
                    barEntries.add(barEntry)
                }
                // Takes the date of the final list item, in the order the response returns the
                // items.
                latestDate = changed.list.lastOrNull()?.tradeDate
            }
            tenDaysChanged.postValue(
                TransferTenDaysChanged(
                    totalNetAmount = changed?.totalNetAmount,
                    modulesClose = lineEntries,
                    modulesAmount = barEntries,
                    tradeDate = latestDate
                )
            )
        }
    }
}
