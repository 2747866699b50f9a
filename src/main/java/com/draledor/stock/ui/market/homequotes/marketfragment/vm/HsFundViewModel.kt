/*
 * Holds the LiveData streams for stock-connect fund data and starts the requests that fill them.
 * The history and minutes requests go through ApiLocator and hand their results to
 * FundCycleHistoryCallback or AhkMinutesCallback, which write the north or south association
 * streams. The other two requests run StockConnectVM calls on the IO dispatcher inside
 * viewModelScope and post their results, so they are cancelled when the ViewModel is cleared.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.market.ApiLocator
import app.log.Logger
import com.github.kittinunf.result.Result
import com.hs.kmp.biz.stockconnect.StockConnectVM
import com.hs.kmp.biz.stockconnect.bean.MarketFundBean
import com.hs.kmp.biz.stockconnect.bean.MarketNetBuyBean
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HsFundViewModel : ViewModel() {
    val hsFundCycleAll: MutableLiveData<MarketFundBean> = MutableLiveData<MarketFundBean>()

    val statisticsInfiowsAndBuyCaptial: MutableLiveData<MarketNetBuyBean> = MutableLiveData<MarketNetBuyBean>()

    //北向
    val associationNorthZip: MutableLiveData<DecorateAssociationBean> = MutableLiveData<DecorateAssociationBean>()

    //南向
    val associationSouthZip: MutableLiveData<DecorateAssociationBean> = MutableLiveData<DecorateAssociationBean>()

    val vm = StockConnectVM(viewModelScope)

    /**
     * 北上资金，南下资金的历史
     */
    fun fundCycleHistoryV2(
        tradeType: String = "5",
        dealType: String = "1",
        cycType: String = "2",
        startTime: String = SimpleDateFormat("yyyyMMdd").format(Date()),
        limit: String = "100",
        queryDirection: String = "0",
        isMore: Boolean = false
    ) {
        ApiLocator.getHsgtApi().queryFundCycleHistoryV2(tradeType, dealType, cycType, startTime, limit, queryDirection).subscribe(
            FundCycleHistoryCallback(tradeType, this, isMore)
        )
    }

    fun listAhkMinutes(tradeType: String, dealType: String) {
        ApiLocator.getHsgtApi().queryAhkMinutesByDeal(tradeType, dealType)
            .subscribe(AhkMinutesCallback(tradeType, this))
    }

    fun queryStatisticsInfiowsAndBuyCaptial(dealType: String, tradeType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = vm.requestNetBuy(dealType, tradeType)) {
                is Result.Success -> {
                    // postValue is needed because this runs on an IO thread. A successful but null
                    // value posts nothing and leaves the last value in place.
                    result.value?.let { statisticsInfiowsAndBuyCaptial.postValue(it) }
                }

                is Result.Failure -> {
                    val ex = result.error
                    // Failures are only logged. Unlike the callback-based requests, no value is
                    // published, so observers keep the previous data.
                    Logger.warnThrowable("HsFundViewModel", "requestNetBuy failed", ex)
                }
            }
        }
    }

    //资金流向批量接口
    fun queryFundCycleAll() {
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = vm.requestFundCycleAll()) {
                is Result.Success -> {
                    result.value?.let { hsFundCycleAll.postValue(it) }
                }

                is Result.Failure -> {
                    val ex = result.error
                    Logger.warnThrowable("HsFundViewModel", "requestFundCycleAll failed", ex)
                }
            }
        }
    }
}
