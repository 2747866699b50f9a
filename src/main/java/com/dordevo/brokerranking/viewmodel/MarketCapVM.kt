/*
 * Loads one page of broker market value rankings on the IO dispatcher and posts the list and its
 * update date. A null result from convertOf posts null to both values.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dordevo.brokerranking.bean.MarketCapBean
import com.dordevo.brokerranking.net.finToolsApi
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketCapVM(application: Application) : BaseVM(application) {
    val marketCapList = MutableLiveData<List<MarketCapBean>?>()
    val updateDate = MutableLiveData<String?>()

    fun loadMarketCapList(
        pageNo: Int,
        orderBy: String?,
        order: String?
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The page size is fixed at 20 here, so callers choose only the page number and the
            // sort.
            val response =
                finToolsApi().queryBrokerMarketCap(orderBy, order, pageNo, 20).convertOf()
            marketCapList.postValue(response?.dataList)
            updateDate.postValue(response?.updateDate)
        }
    }


}
