/*
 * Fetches broker influence rankings for one influence type on the IO dispatcher and posts both the
 * list and its update date. A null result from convertOf posts null to both values, so observers
 * must accept null.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.brokerranking.bean.InfluenceBean
import com.dordevo.brokerranking.net.finToolsApi
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class InfluenceListVM(application: Application) : BaseVM(application) {
    val influenceList = MutableLiveData<List<InfluenceBean>?>()
    val updateDate = MutableLiveData<String?>()

    fun loadInfluenceList(influenceType: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val response = finToolsApi().queryBrokerInfluence(influenceType).convertOf()
            influenceList.postValue(response?.dataList)
            updateDate.postValue(response?.updateDate)
        }
    }

}
