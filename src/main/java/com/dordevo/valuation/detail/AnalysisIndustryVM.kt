/*
 * Loads industry valuation data for one security and publishes it as LiveData. init stores the
 * security code, data type and indicator type. Each loadIndustryData call then sends these, plus
 * the sort key, order and paging fields, to the valuation API on the IO scheduler, and posts the
 * result to valIndustryData.
 */
package com.dordevo.valuation.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordevo.valuation.bean.AnalysisIndustryBean
import com.dordevo.valuation.net.valuationApi
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.ext.setValueAnyway
import io.reactivex.schedulers.Schedulers

class AnalysisIndustryVM(application: Application) : AndroidViewModel(application) {
    private var indicatorType:Int = 0

    val up: String = "asc"
    val down: String = "desc"
    var securityCode: String = ""
    var dataType: String = ""
    var key: String = ""
    /**
     * Starts ascending; up and down hold the only two order strings the class defines.
     */
    var order: String = up
    var limit: String = ""
    var offset: String = ""

    val valIndustryData = MutableLiveData<AnalysisIndustryBean>()

    fun init(securityCode: String, dataType: String,indicatorType:Int) {
        this.securityCode = securityCode
        this.dataType = dataType
        this.indicatorType=indicatorType
    }

    /**
     * The position argument replaces any indicator type given to init, and is sent as its decimal
     * string, such as "1".
     */
    fun loadIndustryData(position:Int) {
        indicatorType=position
        valuationApi().queryIndustryValuation(securityCode, dataType, indicatorType.toString(), key, order, limit, offset)
                .subscribeOnScheduler(object :ResultObserver<AnalysisIndustryBean>(){
                    override fun onResult(data: AnalysisIndustryBean) {
                        valIndustryData.setValueAnyway(data)
                    }

                    // On failure null is posted, so observers of valIndustryData must handle a
                    // null value.
                    override fun onFailed(code: String?, msg: String?) {
                        super.onFailed(code, msg)
                        valIndustryData.setValueAnyway(null)
                    }

                },Schedulers.io())
    }

}
