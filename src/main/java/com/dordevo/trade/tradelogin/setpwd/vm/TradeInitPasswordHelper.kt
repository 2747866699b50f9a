/*
 * Decides whether an initial trading password still has to be set and publishes the answer in
 * hasSetInitPasswordLD. A locally stored flag is checked first, and customer info is requested
 * only when that flag is false.
 */
package com.dordevo.trade.tradelogin.setpwd.vm

import androidx.lifecycle.MutableLiveData

import com.dordevo.trade.common.bean.CustomerInfoBean
import com.draledor.network.rx.HttpLoadStatusObserver

import user.settings.UserSettings

import io.reactivex.disposables.Disposable

import api2.TradeApiFactory

class TradeInitPasswordHelper{

    val hasSetInitPasswordLD = MutableLiveData<Boolean>()

    fun loadInitPasswordStatus(){
        val setInitPassword = UserSettings.getInstance().getValue("hasSetInitPassword", false)
        if(setInitPassword){
            hasSetInitPasswordLD.value = true
            return
        }
        TradeApiFactory.tradeFinanceApi()
            .queryCustomerInfo("tradePwdSet")
            .subscribeOnMainThread(object : HttpLoadStatusObserver<CustomerInfoBean>(){
                override fun onStart(d: Disposable) {

                }

                override fun onResult(data: CustomerInfoBean) {
                    val tradePwdSet = data.tradePwdSet
                    when {
                        // Only a value of 1 is saved locally, so later calls return early without
                        // a request.
                        tradePwdSet != null && tradePwdSet == 1 -> {
                            UserSettings.getInstance().putValue("hasSetInitPassword", true)
                            hasSetInitPasswordLD.value = true
                        }
                        // A value of -1 also counts as set but is not saved, so the next call
                        // sends the request again.
                        tradePwdSet != null && tradePwdSet == -1 -> {
                            hasSetInitPasswordLD.value = true
                        }
                        else -> {
                            hasSetInitPasswordLD.value = false
                        }
                    }
                }

                // On a failed request, observers get the same true as for a set password.
                override fun onFailed(code: String, msg: String) {
                    hasSetInitPasswordLD.value = true
                }

            })

    }
}
