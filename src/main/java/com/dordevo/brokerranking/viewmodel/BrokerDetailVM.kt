/*
 * Loads the stocks traded by one broker and fills in their latest prices before handing the list
 * to the UI. loadStockList fetches one page of trade info, then refreshLastPrice queries quotes
 * for all stock codes in one request. It copies each matching lastPrice onto the beans in place.
 * Results go to stockList, or to timerStockList for a timed refresh, so observers can tell the two
 * apart. Both steps run on Dispatchers.IO and publish with postValue.
 */
package com.dordevo.brokerranking.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.dordevo.brokerranking.bean.BrokerTradeDataBean
import com.dordevo.brokerranking.net.finToolsApi
import com.draledor.stock.coroutine.convertOf
import com.draledor.viewmodel.BaseVM
import app.api2.ApiProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BrokerDetailVM(application: Application) : BaseVM(application) {
    val stockList = MutableLiveData<List<BrokerTradeDataBean>?>()
    val timerStockList = MutableLiveData<List<BrokerTradeDataBean>?>() //定时刷新返回数据

    /**
     * The beans are changed in place, and the same list instance is posted back rather than a
     * copy.
     */
    fun refreshLastPrice(dataList: List<BrokerTradeDataBean>?, isTimerRefresh: Boolean) {
        // A null list returns without posting anything to either LiveData.
        if (dataList == null) {
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Each request entry carries the item's stockCode as securityCode plus its dataType.
            val list = arrayListOf<JSONObject>()
            dataList.forEach { item ->
                val map = JSONObject().apply {
                    put("securityCode", item.stockCode)
                    put("dataType", item.dataType)
                }
                list.add(map)
            }
            val response = ApiProvider.getStockQuoteApi()
                .querySimpleBySecurityCodes(FastJsonInstrumentation.toJSONString(list)).convertOf()
            // If the quote call yields null, the list is still posted unchanged, so the page shows
            // without fresh prices.
            if (response == null) {
                if (isTimerRefresh) {
                    timerStockList.postValue(dataList)
                } else {
                    stockList.postValue(dataList)
                }
            } else {
                dataList.forEach { item ->
                    run needBreak@{
                        response.forEach { responseItem ->
                            if (TextUtils.equals(item.stockCode, responseItem.securityCode) &&
                                responseItem.dataType == item.dataType2
                            ) {
                                //lastPrice 获取最新lastPrice
                                item.lastPrice = responseItem.lastPrice
                                return@needBreak
                            }
                        }
                    }
                }
                if (isTimerRefresh) {
                    timerStockList.postValue(dataList)
                } else {
                    stockList.postValue(dataList)
                }
            }
        }
    }

    fun loadStockList(
        brokerCode: String?,/*brokernumber*/
        orderBy: String?,/*排序字段*/
        order: String?,/*排序desc asc */
        offset: Int,
        pageSize: Int,/*每页大小*/
        isTimerRefresh: Boolean /*是定时器刷新的行情？*/
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            val response =
                finToolsApi().queryBrokerTradeInfo(brokerCode, orderBy, order, offset, pageSize)
                    .convertOf()
            val dataList: List<BrokerTradeDataBean>? = response?.dataList
            if (dataList == null) {
                // A missing response or list posts an empty list to stockList, whatever
                // isTimerRefresh is.
                stockList.postValue(emptyList())
            } else {
                // refreshLastPrice launches its own coroutine, so this one finishes without
                // waiting for the prices.
                refreshLastPrice(dataList, isTimerRefresh)
            }
        }
    }
}
