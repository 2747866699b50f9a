/*
 * Fetches one page of related components for a security on the IO dispatcher and publishes it
 * through a LiveData pair. The pair is tagged with the caller's request type.
 */
package com.bravodex.quotes.crypto.fragment.concept

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.coroutine.convertOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketCryptoConceptDetailListVM(application: Application) : AndroidViewModel(application) {
     /**
      * The Int echoes queryData's requestType, so one observer can tell which kind of request each
      * posted page answers.
      */
     val list = MutableLiveData<Pair<List<ComponentBean>?, Int>>()

    fun queryData(
        securityCode: String?,
        dataType: Int,
        order: String?,
        key: String?,
        offset: Int,
        limit: Int,
        requestType: Int
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // The argument order differs from queryData's own: limit comes before offset, and key
            // comes before order.
            val rObservable = ApiLocator.getFuturesApi().getIndustryRelation(securityCode, dataType, limit, offset, key, order)
            // When convertOf yields null, a null page is posted so observers can end the request.
            list.postValue(Pair(convertOf(rObservable), requestType))
        }
    }
}
