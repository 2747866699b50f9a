/*
 * Runs quote queries on background dispatchers inside viewModelScope and publishes each result
 * through its own LiveData. Each fetch method calls an API, converts the response with convertOf
 * and posts it with postValue, because the work runs off the main thread.
 * queryQuoteDetailByComposedCode first splits a composed code into code and data-type pairs. It
 * then hands them to queryQuoteDetail, which starts a second coroutine that feeds detailData.
 */
package com.hs.quotes.detail.tab.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.api2.ApiProvider
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.draledor.stock.bean.StockEntity
import com.draledor.stock.bean.market.OptionChainItem
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.net.bean.OptionItemBean
import com.draledor.viewmodel.BaseVM
import com.dordevo.option.OptionStrategyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuoteBasicVM(application: Application) : BaseVM(application) {

    val detailData: MutableLiveData<List<OptionItemBean>> = MutableLiveData()

    val singleDetailData: MutableLiveData<List<StockEntity>> = MutableLiveData()

    val strategyMoreData: MutableLiveData<List<OptionChainItem>> = MutableLiveData()

    fun queryDetailData(stockCode: String, dataType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Builds a one-element JSON array, e.g. code X and type 1 give
            // [{"securityCode":"X","dataType":"1","stockName":""}], serialized for
            // querySimpleBySecurityCodes.
            val arrayList: MutableList<MutableMap<String,Any>> = mutableListOf()
            val map: MutableMap<String,Any> = JSONObject()
            map["securityCode"] = stockCode
            map["dataType"] = dataType
            map["stockName"] = ""
            arrayList.add(map)
            val singleDetailData = ApiProvider.getStockQuoteApi().querySimpleBySecurityCodes(FastJsonInstrumentation.toJSONString(arrayList)).convertOf()
            // The qualified name targets the LiveData field rather than the local value of the
            // same name.
            this@QuoteBasicVM.singleDetailData.postValue(singleDetailData)
        }
    }

    fun queryQuoteDetail(stockCodes: String, dataTypes: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val detailData = ApiProvider.getStockQuoteApi().queryDetailBatch(stockCodes, dataTypes).convertOf()
            this@QuoteBasicVM.detailData.postValue(detailData)
        }
    }

    fun queryOptionMoreInfo(securityCodes: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val strategyMoreData = ApiLocator.getIpoApi().queryListOptionChainDataUs(securityCodes).convertOf()
            this@QuoteBasicVM.strategyMoreData.postValue(strategyMoreData)
        }
    }

    fun queryQuoteDetailByComposedCode(composedCode: String?) {
        // Null returns without launching, leaving detailData untouched.
        if (composedCode == null) {
            return
        }
        viewModelScope.launch(Dispatchers.Default) {
            val combinedCodeAndDataTypes = OptionStrategyUtil.getCombinedCodeAndDataTypes(composedCode)
            // Keys and values of one map iterate in the same order, so the nth code pairs with the
            // nth type: {A=1, B=2} gives "A,B" and "1,2".
            val codes = combinedCodeAndDataTypes.keys.joinToString(",")
            val dataTypes = combinedCodeAndDataTypes.values.joinToString(",")
            queryQuoteDetail(codes, dataTypes)
        }
    }

}
