/*
 * Requests the company video for a stock and publishes the result through companyVideo. Nothing is
 * requested when the stock info is null. The stock's dataType is passed as text through
 * toStringOrEmpty. Only onResult is overridden, so companyVideo changes only when a result
 * arrives.
 */
package com.draledor.stock.ui.market.fragment.consult.profile.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.api.market.ApiLocator
import callback.ResultObserver
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.fragment.consult.profile.bean.CompanyVideoBean
import com.draledor.viewmodel.BaseVM

class CompanyVideoViewModel(application: Application) : BaseVM(application) {


    val companyVideo = MutableLiveData<CompanyVideoBean>()

    fun loadCompanyVideo(stockBaseInfo: StockBaseInfo?) {
        stockBaseInfo?.run {
            ApiLocator.getMarketDataApi().getCompanyVideo(
                    stockCode,
                    TextFormatUtils.toStringOrEmpty(dataType)
            )
                    .subscribe(object : ResultObserver<CompanyVideoBean>() {
                        override fun onResult(data: CompanyVideoBean) {
                            // Setting value on LiveData must happen on the main thread, so this
                            // callback is expected to arrive there.
                            companyVideo.value = data
                        }
                    })
        }
    }
}
