/*
 * Fetches a futures contract's info off the main thread and publishes it to observers through
 * contractInfo.
 */
package com.draledor.stock.ui.market.fragment.consult.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.ui.market.fragment.consult.bean.ContractInfoBean
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContractInfoVM(application: Application) : BaseVM(application) {
    /**
     * Holds the most recently fetched bean, and observers receive each new load.
     */
    val contractInfo = MutableLiveData<ContractInfoBean>()

    fun loadContractInfo(securityCode: String?, dataType: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null dataType is sent as 0.
            val observable = ApiLocator.getFuturesApi().getFutureContractInfo(securityCode, dataType ?: 0)
            val bean = observable.convertOf<ContractInfoBean>()
            // Uses postValue because this runs on the IO dispatcher.
            contractInfo.postValue(bean)
        }
    }
}
