/*
 * Loads the IPO dashboard through IPOCenterVM on a background coroutine and hands it out through
 * the LiveData returned by getData. Nothing is fetched until requestIpoDashboard is called. A
 * failed request posts null, so observers must treat null as "no dashboard".
 */
package com.dordevo.ipo.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.Result
import com.hs.kmp.biz.ipocenter.IPOCenterVM
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IPOCenterViewModel(application: Application) : AndroidViewModel(application) {

    private val ipoCenterVm = IPOCenterVM(viewModelScope)

    private val dashboardLiveData = MutableLiveData<IPODashbroadBean?>()

    fun getData(): MutableLiveData<IPODashbroadBean?> = dashboardLiveData

    fun requestIpoDashboard() {

        // The work runs on Dispatchers.IO, off the main thread, so results go out with postValue;
        // setValue from this thread would throw.
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = ipoCenterVm.requestIpoDashbroad("10000")) {
                is Result.Success -> dashboardLiveData.postValue(result.value)
                is Result.Failure -> dashboardLiveData.postValue(null)
            }
        }

    }
}
