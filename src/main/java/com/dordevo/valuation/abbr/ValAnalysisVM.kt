/*
 * View model that queries valuation data for one security and publishes it through LiveData. init
 * stores the security code and type. Each requestValAnalysis call then updates the indicator, time
 * and detail parameters and subscribes on the IO scheduler. Success posts the bean, and failure
 * posts null.
 */
package com.dordevo.valuation.abbr

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dordevo.valuation.bean.StockAnalysisBean
import com.dordevo.valuation.net.valuationApi
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.ext.setValueAnyway

import io.reactivex.schedulers.Schedulers

/**
 * 估值分析 - 缩略版
 */
class ValAnalysisVM(application: Application) : AndroidViewModel(application) {

    private val tag = "ValAnalysisVM"

    private var securityCode: String = ""
    private var dataType: String = ""
    private var indicatorType = 0
    private var timeType: String = ""
    private var detailFlag: String = ""

    /**
     * Holds null after a failed request.
     */
    val valAnalysisLineData = MutableLiveData<StockAnalysisBean>()

    fun init(securityCode: String, dataType: String, indicatorType: Int) {
        this.securityCode = securityCode
        this.dataType = dataType
        this.indicatorType = indicatorType
    }

    /**
     * 请求估值分析数据
     */
    fun requestValAnalysis(indicator: Int, timeCode: Int, detailPage: Boolean) {
        indicatorType = indicator
        // Time codes map as 0 to "1" and 1 to "3"; any other value, negatives included, becomes
        // "5".
        timeType = when (timeCode) {
            0 -> "1"
            1 -> "3"
            else -> "5"
        }
        detailFlag = if (detailPage) "1" else "0"
        valuationApi().queryStockValuation(
            securityCode,
            dataType, indicatorType.toString(),
            timeType, detailFlag
        ).subscribeOnScheduler(object : ResultObserver<StockAnalysisBean>() {
            override fun onResult(result: StockAnalysisBean) {
                valAnalysisLineData.setValueAnyway(result)
            }

            // Failure publishes null, so the screen switches to its empty state instead of keeping
            // the previous data.
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                valAnalysisLineData.setValueAnyway(null)
            }

        }, Schedulers.io())
    }


}
