/*
 * Derives one page-visibility flag from the loaded stock report and an externally posted empty
 * flag. Both feed a MediatorLiveData that re-pairs the latest value of each whenever either
 * changes, and an observer turns each pair into pageStatus. The report comes from
 * queryStockReport, which posts the converted API result; the empty flag comes through
 * postEmptyStatus.
 */
package com.draledor.stock.ui.market.fragment.consult.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.bean.StockReportBean
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.launch

class NewsFragmentVM(application: Application) : BaseVM(application) {

    val stockReport: MutableLiveData<StockReportBean> = MutableLiveData()

    private val emptyStatus = MutableLiveData(false)

    private val combinedData = MediatorLiveData<Pair<StockReportBean?, Boolean>>()

    val pageStatus = MutableLiveData(false)

    init {
        combinedData.addSource(stockReport) { data ->
            combineReport(combinedData,this,data)
        }
        combinedData.addSource(emptyStatus) { f: Boolean ->
            combineEmpty(combinedData, this, f)
        }
        combinedData.observeForever {
            updatePageStatus(this, it)
        }
    }

    private fun updatePageStatus(finalNewsVM: NewsFragmentVM, pair: Pair<StockReportBean?, Boolean>) {
       // pageStatus is false only when no report is held and the empty flag is true; for example,
       // (null, false) and (report, true) both give true.
       if (pair.first== null && pair.second){
           finalNewsVM.pageStatus.postValue(false)
       }else{
           finalNewsVM.pageStatus.postValue(true)
       }
    }

    private fun combineReport(
        data: MediatorLiveData<Pair<StockReportBean?, Boolean>>,
        finalNewsVM: NewsFragmentVM,
        it: StockReportBean?
    ) {
        // An unset empty flag counts as false, so a report that arrives first yields the pair
        // (report, false).
        data.value = Pair(it, finalNewsVM.emptyStatus.value ?:false)
    }

    private fun combineEmpty(
        data: MediatorLiveData<Pair<StockReportBean?, Boolean>>,
        finalNewsVM: NewsFragmentVM,
        f: Boolean
    ) {
        data.value = Pair(finalNewsVM.stockReport.value, f)
    }

    //报告空页面状态
    fun postEmptyStatus(isEmpty: Boolean) {
        emptyStatus.postValue(isEmpty)
    }



    fun queryStockReport(stockCode: String?, dataType: String?) {
        // Any other dataType, including null, returns without a request and leaves stockReport
        // unchanged.
        if (dataType != "10000" && dataType != "20000"){
            return
        }
        viewModelScope.launch {

            val bean = convertOf(
                ApiLocator.getTradeDataApi().getStockReports(stockCode, dataType, "7", "3")
            )
            stockReport.postValue(bean)
        }
    }
}
