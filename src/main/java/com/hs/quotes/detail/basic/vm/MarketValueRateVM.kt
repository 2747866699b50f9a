/*
 * Fetches an exchange rate on an IO coroutine and publishes it through LiveData that observers
 * read via exchangeRate.
 */
package com.hs.quotes.detail.basic.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.hs.quotes.common.net.API
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ExchangeRate

class MarketValueRateVM(application: Application) : BaseVM(application) {
   private val exchangeRateData = MutableLiveData<ExchangeRate>()

    fun queryExchangeRate2() {
        viewModelScope.launch(Dispatchers.IO) {

            val observable = API.financeBizApi().queryExchangeRate(1)
            val rate: ExchangeRate? = observable.convertOf()
            // postValue is used because this runs off the main thread, and a null rate is posted
            // as null.
            exchangeRateData.postValue(rate)
        }
    }

    /**
     * Same instance as exchangeRateData, so each posted result reaches its observers.
     */
    val exchangeRate: MutableLiveData<ExchangeRate> = exchangeRateData
}
