/*
 * Fetches the IPO dashboard on an IO coroutine through an IPOCenterVM built on this ViewModel's
 * scope, then publishes any non-null successful result into data for observers.
 */
package com.dordevo.ipo.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.ipocenter.IPOCenterVM
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean
import app.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketIPOCenterVM (application: Application) : AndroidViewModel(application) {
    private val ipoCenterVM = IPOCenterVM(viewModelScope)

    val data = MutableLiveData<IPODashbroadBean>()

    fun requestIpoDashboard() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = ipoCenterVM.requestIpoDashbroad("10000")
            when(result){
                is Result.Success ->{
                    // A success carrying null is dropped, so observers keep the last dashboard
                    // they received.
                    result.value?.let {
                        // postValue is used because this block runs on an IO thread, where setting
                        // value directly is not allowed.
                        data.postValue(it)
                    }
                }
                is Result.Failure ->{
                    // A failure is only logged, and data keeps its previous value.
                    Logger.errorThrowable("MarketIPOCenterVM", "IPO dashboard request failed", result.error)
                }
            }
        }
    }
}
