/*
 * Two independent queries fetch data for one security code from the finance API and publish it to
 * LiveData for observers. Failures of the placing-result query are also reported through a
 * separate status field. Failures of the details query are reported by publishing an empty bean
 * instead.
 */
package com.dordevo.ipo.issue.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.ipo.ApiProvider
import callback.ResultObserver
import com.dordevo.ipo.model.IpoPlacingResultBean
import com.dordevo.ipo.model.NewStockDetailsBean
import com.draledor.viewmodel.BaseVM

class FXXXViewModel(application: Application) : BaseVM(application) {
    val ipoPlacingResult = MutableLiveData<IpoPlacingResultBean>()

    // 新股发行数据
    val newStockDetails = MutableLiveData<NewStockDetailsBean>()

    /**
     * Failure flag for the placing-result query only. It is set to 1 on failure, and the next
     * success resets it to 0 only if it was 1, so a first success emits nothing here. Example: a
     * failure and then a success gives observers 1, then 0.
     */
    val failStatus = MutableLiveData<Int>()
    fun queryIpoPlacingResult2(securityCode: String?) {
        // The ipoId part is null, so the request identifies the stock by securityCode alone.
        ApiProvider.getFinanceApi()
            .queryIpoPlacingResult(null, securityCode)
            .subscribeOnMainThread(object : ResultObserver<IpoPlacingResultBean>() {
                override fun onResult(data: IpoPlacingResultBean) {
                    if (failStatus.value == 1) failStatus.value = 0
                    ipoPlacingResult.value = data
                }

                override fun onFailed(code: String, msg: String) {
                    super.onFailed(code, msg)
                    failStatus.value = 1
                }
            })
    }

    fun queryNewStockDetails(securityCode: String?) {
        ApiProvider.getFinanceApi()
            .queryNewIpoOpenDetailV2(10000, securityCode)
            .subscribeOnMainThread(object : ResultObserver<NewStockDetailsBean>() {
                override fun onResult(data: NewStockDetailsBean) {
                    newStockDetails.value = data
                }

                // On failure an empty bean is published rather than an error, so observers still
                // receive a value. Unlike the placing-result observer, this override does not call
                // super.
                override fun onFailed(code: String, msg: String) {
                    newStockDetails.value = NewStockDetailsBean()
                }

            })
    }
}
