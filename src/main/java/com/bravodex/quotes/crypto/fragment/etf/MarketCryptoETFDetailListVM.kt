/*
 * Holds a LiveData of ETF component rows for observers; queryData fetches one page on the IO
 * dispatcher and posts it paired with the caller's request type.
 */
package com.bravodex.quotes.crypto.fragment.etf

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.api.market.ApiLocator

import com.draledor.stock.bean.market.ComponentBean
import com.draledor.stock.coroutine.convertOf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketCryptoETFDetailListVM(application: Application) : AndroidViewModel(application) {
    val list = MutableLiveData<Pair<List<ComponentBean>, Int>>()
    fun queryData(
        securityCode: String?,
        dataType: Int,
        order: String?,
        key: String?,
        offset: Int,
        limit: Int,
        requestType: Int = 0
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            // Arguments go to getIndustryRelation with limit before offset; if convertOf yields
            // null, nothing is posted and observers keep the previous value.
            ApiLocator.getFuturesApi().getIndustryRelation(securityCode, dataType, limit, offset, key, order).convertOf()?.apply {
                list.postValue(Pair(this, requestType))
            }
        }
    }
}
